/*
 * Package-private single-method callback that is fired when input finishes.
 */
package parking.com.parking.shared;

/**
 * 输入完成回调接口
 */
interface OnImputCompleteListener {
    public void onImputComplete();//输入完成
}
