package parking.com.parking.net;

import com.google.gson.Gson;

/**
 * Json工具类
 *
 */
public class Json {

	/**
	 * Gson对象
	 */
	private static Gson gson = new Gson();

	/**
	 * 把JAVA对象转换成JSON字符串
	 *
	 * @param object
	 *            JAVA对象
	 * @return json字符串，转换失败时为null
	 */
	public static String toJson(Object object) {
		// Stays null when Gson throws, so callers must check for null instead of catching an
		// exception.
		String gsonString = null;
		try {
			gsonString = gson.toJson(object);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return gsonString;
	}

	/**
	 * 把JSON字符串转换成JAVA对象
	 *
	 * @param gsonString
	 *            json字符串
	 * @param cls
	 *            Java对象解析类
	 * @return 解析后的对象，解析失败时为null
	 */
	@SuppressWarnings("unchecked")
	public static <T> T toObject(String gsonString, Class<?> cls) {

		T t = null;
		try {
			// This cast is unchecked; if T does not match cls, the ClassCastException happens at
			// the caller.
			t = (T) gson.fromJson(gsonString, cls);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return t;
	}
}
