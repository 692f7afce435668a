/*
 * Holds the same kind of envelope as DHclBean: a success flag, message, integer code, date text,
 * an untyped state and a list of nested DataBean records with entry, exit, payment and device
 * fields. All methods are plain getters and setters, so nothing is computed or checked. Its record
 * uses the same field names as DHclBean's but different types for several of them: entry date,
 * creation date and device id are Object here, while exit device id, money amounts, car type,
 * coupon id and secend are String. Code that handles both records therefore cannot read one field
 * the same way from each.
 */
package parking.com.parking.beas;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so instances start empty and are populated
 * through setters.
 */
public class FXJLBean {

    /**
     * False by default, so a bean whose setter was never called reports failure.
     */
    private boolean success;
    private String message;
    /**
     * 0 by default; the class gives no way to tell an unset code from one set to 0.
     */
    private int code;
    private String date;
    /**
     * Any object or null fits here, and reading it as a specific type requires a cast.
     */
    private Object state;
    /**
     * Holds null until setData is called, so callers that loop over getData must handle null as
     * well as an empty list.
     */
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Object getState() {
        return state;
    }

    public void setState(Object state) {
        this.state = state;
    }

    /**
     * Hands out the internal list reference, not a copy, so mutations through it are seen by every
     * holder of this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference directly; no copy is taken and null is accepted.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so a record can exist on its own without an enclosing FXJLBean.
     */
    public static class DataBean {

        private String gid;
        private String inDeviceId;
        /**
         * Object here, whereas DHclBean's record keeps inDate as String.
         */
        private Object inDate;
        /**
         * String here, while DHclBean's record types the same field as Object.
         */
        private String outDeviceId;
        private Object outDate;
        private Object lastPayDate;
        private String cardNo;
        private Object outOpenUserId;
        private Object outOpenUserName;
        private String status;
        private Object inImgUrl;
        private Object outImgUrl;
        private Object parkId;
        /**
         * createdate and deviceId are Object in this record, so reading them as text needs an
         * instanceof check or toString on a non-null value.
         */
        private Object createdate;
        private Object inStartTime;
        private Object outStartTime;
        private Object inEndTime;
        private Object outEndTime;
        private Object deviceId;
        private Object linePavilionId;
        private Object isPass;
        /**
         * Amounts are held as String, so arithmetic needs parsing first: with totalMoney "10" and
         * couponMoney "2", string + yields "102", while 10 minus 2 gives 8 only after converting
         * each to a number.
         */
        private String totalMoney;
        private String couponMoney;
        private String isNotCode;
        /**
         * carType and couponId are String here but Object in DHclBean's record.
         */
        private String carType;
        private String couponId;
        private Object passName;

        /**
         * String here, unlike the other fields after it in this group, which are all Object.
         */
        private String secend;
        private Object searchDay;
        private Object type;
        private Object passId;
        private Object stopName;

        /**
         * Name fields and searchCode are untyped and pass through setters and getters unchanged.
         */
        private Object inPassName;
        private Object outPassName;
        private Object inPavilionName;
        private Object outPavilionName;
        private Object searchCode;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getInDeviceId() {
            return inDeviceId;
        }

        public void setInDeviceId(String inDeviceId) {
            this.inDeviceId = inDeviceId;
        }

        /**
         * Returns the stored Object; callers wanting a date or text must check its runtime type
         * first.
         */
        public Object getInDate() {
            return inDate;
        }

        public void setInDate(Object inDate) {
            this.inDate = inDate;
        }

        public String getOutDeviceId() {
            return outDeviceId;
        }

        public void setOutDeviceId(String outDeviceId) {
            this.outDeviceId = outDeviceId;
        }

        public Object getOutDate() {
            return outDate;
        }

        public void setOutDate(Object outDate) {
            this.outDate = outDate;
        }

        public Object getLastPayDate() {
            return lastPayDate;
        }

        public void setLastPayDate(Object lastPayDate) {
            this.lastPayDate = lastPayDate;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public Object getOutOpenUserId() {
            return outOpenUserId;
        }

        public void setOutOpenUserId(Object outOpenUserId) {
            this.outOpenUserId = outOpenUserId;
        }

        public Object getOutOpenUserName() {
            return outOpenUserName;
        }

        public void setOutOpenUserName(Object outOpenUserName) {
            this.outOpenUserName = outOpenUserName;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Object getInImgUrl() {
            return inImgUrl;
        }

        public void setInImgUrl(Object inImgUrl) {
            this.inImgUrl = inImgUrl;
        }

        public Object getOutImgUrl() {
            return outImgUrl;
        }

        public void setOutImgUrl(Object outImgUrl) {
            this.outImgUrl = outImgUrl;
        }

        public Object getParkId() {
            return parkId;
        }

        public void setParkId(Object parkId) {
            this.parkId = parkId;
        }

        public Object getCreatedate() {
            return createdate;
        }

        public void setCreatedate(Object createdate) {
            this.createdate = createdate;
        }

        public Object getInStartTime() {
            return inStartTime;
        }

        public void setInStartTime(Object inStartTime) {
            this.inStartTime = inStartTime;
        }

        public Object getOutStartTime() {
            return outStartTime;
        }

        public void setOutStartTime(Object outStartTime) {
            this.outStartTime = outStartTime;
        }

        public Object getInEndTime() {
            return inEndTime;
        }

        public void setInEndTime(Object inEndTime) {
            this.inEndTime = inEndTime;
        }

        public Object getOutEndTime() {
            return outEndTime;
        }

        public void setOutEndTime(Object outEndTime) {
            this.outEndTime = outEndTime;
        }

        public Object getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(Object deviceId) {
            this.deviceId = deviceId;
        }

        public Object getLinePavilionId() {
            return linePavilionId;
        }

        public void setLinePavilionId(Object linePavilionId) {
            this.linePavilionId = linePavilionId;
        }

        public Object getIsPass() {
            return isPass;
        }

        public void setIsPass(Object isPass) {
            this.isPass = isPass;
        }

        /**
         * Returns the amount text exactly as set, including null, with no parsing or rounding.
         */
        public String getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        public String getCouponMoney() {
            return couponMoney;
        }

        public void setCouponMoney(String couponMoney) {
            this.couponMoney = couponMoney;
        }

        public String getIsNotCode() {
            return isNotCode;
        }

        public void setIsNotCode(String isNotCode) {
            this.isNotCode = isNotCode;
        }

        /**
         * Returns the car type as text; any comparison against expected values has to use String
         * equality.
         */
        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public Object getPassName() {
            return passName;
        }

        public void setPassName(Object passName) {
            this.passName = passName;
        }

        /**
         * Returns the stored text unchanged, null included.
         */
        public String getSecend() {
            return secend;
        }

        public void setSecend(String secend) {
            this.secend = secend;
        }

        public Object getSearchDay() {
            return searchDay;
        }

        public void setSearchDay(Object searchDay) {
            this.searchDay = searchDay;
        }

        public Object getType() {
            return type;
        }

        public void setType(Object type) {
            this.type = type;
        }

        public Object getPassId() {
            return passId;
        }

        public void setPassId(Object passId) {
            this.passId = passId;
        }

        public Object getStopName() {
            return stopName;
        }

        public void setStopName(Object stopName) {
            this.stopName = stopName;
        }

        public Object getInPassName() {
            return inPassName;
        }

        public void setInPassName(Object inPassName) {
            this.inPassName = inPassName;
        }

        public Object getOutPassName() {
            return outPassName;
        }

        public void setOutPassName(Object outPassName) {
            this.outPassName = outPassName;
        }

        public Object getInPavilionName() {
            return inPavilionName;
        }

        public void setInPavilionName(Object inPavilionName) {
            this.inPavilionName = inPavilionName;
        }

        public Object getOutPavilionName() {
            return outPavilionName;
        }

        public void setOutPavilionName(Object outPavilionName) {
            this.outPavilionName = outPavilionName;
        }

        public Object getSearchCode() {
            return searchCode;
        }

        /**
         * Final setter; it stores the argument as is, so null resets the field and a later
         * getSearchCode returns null.
         */
        public void setSearchCode(Object searchCode) {
            this.searchCode = searchCode;
        }
    }
}
