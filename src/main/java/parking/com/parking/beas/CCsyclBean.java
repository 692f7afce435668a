/*
 * Holds one reply as plain values: an envelope with success, message, code, date and state, a data
 * part holding lineList, and records that each carry entry-side (in...) and exit-side (out...)
 * fields. Every class only stores fields and exposes matching get and set methods, with no checks
 * or conversion, so what is set comes back unchanged. Some record fields are typed String, such as
 * ids, status, dates and amounts; many others are typed Object and can hold any value type. Every
 * reference field stays null until it is set.
 */
package parking.com.parking.beas;

import java.util.List;

/**
 * Outer envelope of the reply; the entry list is reached by calling getData and then getLineList.
 */
public class CCsyclBean {

    /**
     * success and code are primitives, so an unset reply reads as false and 0 rather than null.
     */
    private boolean success;
    private String message;
    private int code;
    private DataBean data;
    /**
     * date is the envelope's own text and is separate from the data part held in data.
     */
    private String date;
    /**
     * state is typed Object, so its value type depends on whatever sets it. Check it before
     * casting.
     */
    private Object state;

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

    /**
     * Returns the stored DataBean itself, or null when none was set. Code reaching lineList should
     * check both levels.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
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
     * Wraps the list of records under the reply's data part.
     */
    public static class DataBean {
        private List<LineListBean> lineList;

        /**
         * Returns the stored list itself, not a copy, so adding or removing through it changes
         * what this bean holds.
         */
        public List<LineListBean> getLineList() {
            return lineList;
        }

        public void setLineList(List<LineListBean> lineList) {
            this.lineList = lineList;
        }

        /**
         * One record; the first group of fields is typed String and the later groups are typed
         * Object.
         */
        public static class LineListBean {

            /**
             * isNotCode is text rather than a boolean, so tests on it need string comparison.
             */
            private String isNotCode;
            private String inDeviceId;
            private String carType;
            private String inImgUrl;
            /**
             * gid is text and should be compared with equals, not ==, since two equal ids can be
             * different String objects.
             */
            private String gid;
            private String createdate;
            /**
             * status is text, so checks such as "0" versus "1" need equals. Calling equals on an
             * unset, null status throws.
             */
            private String status;
            /**
             * inDate is a String, while outDate below is an Object, so the two dates are read
             * differently.
             */
            private String inDate;
            private String cardNo;
            /**
             * totalMoney and couponMoney are text, so any sum or difference needs a parse first,
             * and that parse fails on null or non-numeric text.
             */
            private String totalMoney;
            private String couponMoney;
            /**
             * couponId is typed Object even though it sits among the String fields.
             */
            private Object couponId;

            /**
             * From here to the end, every field is typed Object. To show one of them, check it for
             * null and then call toString.
             */
            private Object deviceId;
            private Object passName;
            private Object inPassName;
            private Object outDeviceId;
            private Object outDate;
            private Object outImgUrl;
            private Object inStartTime;
            private Object inEndTime;
            private Object outStartTime;
            private Object outEndTime;
            private Object outOpenUserId;

            /**
             * These search and pass fields have the same Object typing; nothing in this class
             * gives them a default.
             */
            private Object searchCode;
            private Object searchDay;
            private Object type;
            private Object secend;
            private Object passId;
            private Object stopName;
            private Object linePavilionId;
            private Object isPass;

            /**
             * Booth names and the last pay date also stay Object, so a null check must come before
             * any display.
             */
            private Object parkId;
            private Object lastPayDate;
            private Object inPavilionName;
            private Object outPavilionName;
            private Object outOpenUserName;
            private Object outPassName;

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
             * Returns the entry date text exactly as stored, with no parsing or formatting.
             */
            public String getInDate() {
                return inDate;
            }

            public void setInDate(String inDate) {
                this.inDate = inDate;
            }

            public Object getOutDeviceId() {
                return outDeviceId;
            }

            public void setOutDeviceId(Object outDeviceId) {
                this.outDeviceId = outDeviceId;
            }

            /**
             * Returns the exit date as Object; a caller that needs text must convert it, and it is
             * null until set.
             */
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

            /**
             * Returns the raw status text with no default, so an unset status comes back as null.
             */
            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            /**
             * The entry photo address is a String and can be used directly as text.
             */
            public String getInImgUrl() {
                return inImgUrl;
            }

            public void setInImgUrl(String inImgUrl) {
                this.inImgUrl = inImgUrl;
            }

            /**
             * Unlike getInImgUrl, this returns Object, so the exit photo address needs toString
             * before use as text.
             */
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
             * Returns the amount text as stored, keeping whatever formatting was set, with no
             * rounding.
             */
            public String getTotalMoney() {
                return totalMoney;
            }

            public void setTotalMoney(String totalMoney) {
                this.totalMoney = totalMoney;
            }

            /**
             * Returns the coupon amount as text, which is a separate value from totalMoney in this
             * class.
             */
            public String getCouponMoney() {
                return couponMoney;
            }

            public void setCouponMoney(String couponMoney) {
                this.couponMoney = couponMoney;
            }

            /**
             * Returns the raw text; any meaning beyond the text itself must be decided by the
             * caller.
             */
            public String getIsNotCode() {
                return isNotCode;
            }

            public void setIsNotCode(String isNotCode) {
                this.isNotCode = isNotCode;
            }

            public String getCarType() {
                return carType;
            }

            public void setCarType(String carType) {
                this.carType = carType;
            }

            public Object getCouponId() {
                return couponId;
            }

            public void setCouponId(Object couponId) {
                this.couponId = couponId;
            }

            public Object getPassName() {
                return passName;
            }

            public void setPassName(Object passName) {
                this.passName = passName;
            }

            /**
             * Returns secend as stored; this class does not fix its value type.
             */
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

            /**
             * Returns the entry booth name as Object, which is null when it was never set.
             */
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

            /**
             * Like the other Object accessors, returns the stored value unchanged, or null when it
             * was never set.
             */
            public Object getSearchCode() {
                return searchCode;
            }

            public void setSearchCode(Object searchCode) {
                this.searchCode = searchCode;
            }
        }
    }
}
