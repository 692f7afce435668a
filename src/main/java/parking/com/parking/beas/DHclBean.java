/*
 * Holds a result envelope made of a success flag, a message, an integer code, date text, an
 * untyped state value and a list of nested DataBean records, each record being a flat set of
 * entry, exit, payment and device fields. Every method is a plain getter or setter, so the class
 * only stores what it is given and derives nothing. Fields start at Java defaults until set: false
 * for success, 0 for code and null for every reference, including the list. Several record fields
 * are typed Object, so readers must check the runtime type before using them.
 */
package parking.com.parking.beas;

import java.util.List;

/**
 * Declares no constructor, so only the implicit no-argument one exists and an instance is filled
 * field by field through the setters.
 */
public class DHclBean {

    /**
     * Stays false until setSuccess is called, so a freshly created bean reads as unsuccessful.
     */
    private boolean success;
    private String message;
    /**
     * Defaults to 0 when never set, which a reader cannot tell apart from an explicit 0.
     */
    private int code;
    private String date;
    /**
     * Typed Object, so it can hold any value or null; callers need instanceof checks or casts to
     * use it.
     */
    private Object state;
    /**
     * Null until setData runs, so iterating getData on an unfilled bean throws
     * NullPointerException; an empty list and a null list are different states here.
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
     * Returns the stored list itself, so adding or removing elements through the result changes
     * this bean's contents.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the reference as passed, null included; later changes the caller makes to that list
     * show up through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so records are created without an enclosing DHclBean instance and are linked
     * to one only by being placed in its data list.
     */
    public static class DataBean {

        private String gid;
        private String inDeviceId;
        /**
         * Entry fields here are typed String while most exit fields below are Object, so an entry
         * value can be used as text directly but an exit value needs a type check first.
         */
        private String inDate;
        /**
         * Object typed, so the value set may be a String, a number or anything else; calling
         * toString on a null value throws.
         */
        private Object outDeviceId;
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
         * String typed in this record, while the same-named field in FXJLBean's record is Object,
         * so values do not transfer between the two records without conversion.
         */
        private String createdate;
        private Object inStartTime;
        private Object outStartTime;
        private Object inEndTime;
        private Object outEndTime;
        private String deviceId;
        private Object linePavilionId;
        private Object isPass;
        /**
         * Object typed, so summing or comparing it requires checking whether the runtime value is
         * a Number or a String; for example a String "5.00" would need parsing before adding.
         */
        private Object totalMoney;
        private Object couponMoney;
        /**
         * Kept as text, so comparing it uses equals on String values rather than ==.
         */
        private String isNotCode;
        private Object carType;
        private Object couponId;
        /**
         * String here, while the FXJLBean record types its passName as Object.
         */
        private String passName;

        private Object secend;
        private Object searchDay;
        private Object type;
        private Object passId;
        private Object stopName;

        /**
         * These name fields and searchCode are Object typed with no logic attached, so any value
         * set is returned unchanged by the matching getter.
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

        public String getInDate() {
            return inDate;
        }

        public void setInDate(String inDate) {
            this.inDate = inDate;
        }

        /**
         * Returns whatever object was last set, or null if none was.
         */
        public Object getOutDeviceId() {
            return outDeviceId;
        }

        public void setOutDeviceId(Object outDeviceId) {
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

        /**
         * Returns the stored String unchanged; no trimming or formatting is applied.
         */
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

        /**
         * Status is plain text with no check on its value, so any string, including null or empty,
         * is accepted by setStatus and returned as is.
         */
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

        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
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

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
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
         * Returns the raw Object; a caller doing arithmetic must cast after confirming the runtime
         * type.
         */
        public Object getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(Object totalMoney) {
            this.totalMoney = totalMoney;
        }

        public Object getCouponMoney() {
            return couponMoney;
        }

        public void setCouponMoney(Object couponMoney) {
            this.couponMoney = couponMoney;
        }

        public String getIsNotCode() {
            return isNotCode;
        }

        public void setIsNotCode(String isNotCode) {
            this.isNotCode = isNotCode;
        }

        public Object getCarType() {
            return carType;
        }

        public void setCarType(Object carType) {
            this.carType = carType;
        }

        public Object getCouponId() {
            return couponId;
        }

        public void setCouponId(Object couponId) {
            this.couponId = couponId;
        }

        public String getPassName() {
            return passName;
        }

        public void setPassName(String passName) {
            this.passName = passName;
        }

        public Object getSecend() {
            return secend;
        }

        public void setSecend(Object secend) {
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
         * Last setter of the record; like every setter here it assigns the argument directly, so
         * passing null clears the field.
         */
        public void setSearchCode(Object searchCode) {
            this.searchCode = searchCode;
        }
    }
}
