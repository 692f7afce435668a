/*
 * Holds a status envelope and its payload as plain mutable fields: a success flag, message,
 * numeric code, date text and an untyped state sit beside one DataBean. The payload nests one rule
 * object, one record object, a totals object, an untyped discount value, a typed list of rule
 * entries and a list with a wildcard element type. Every method only reads or assigns its own
 * field, so there is no validation, defaulting, copying or required call order; whoever fills an
 * instance decides which parts are present, and readers must allow for nulls at each level.
 * Amounts are text in the rule and record objects but doubles in the totals object, so code that
 * combines them has to convert first.
 */
package parking.com.parking.beas;

import java.util.List;

/**
 * A fresh instance has success false, code 0 and every reference field null until setters run.
 * These fields alone therefore cannot tell a default-constructed object apart from one explicitly
 * set to a failure with code 0.
 */
public class ZCCLxqBean {

    /**
     * Primitive boolean, so a value that was never set reads as false, not null.
     */
    private boolean success;
    private String message;
    /**
     * Primitive int, so an unset code reads as 0; check success or message as well before treating
     * 0 as a real result.
     */
    private int code;
    /**
     * May be null even when success is true; nothing in this class ties the flag to the payload
     * being present.
     */
    private DataBean data;
    private String date;
    /**
     * Declared as Object, so any value is accepted; readers must test with instanceof before
     * casting, because a wrong cast throws ClassCastException where it is read, not where it was
     * stored.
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
     * Returns the stored DataBean itself, so changes made through the returned object are seen by
     * every holder of this envelope.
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
     * Each part is independent and any of them may be null, so callers should null-check the
     * results of getRuleBean, getHistoryBean and getReportMap before chaining further getters on
     * them.
     */
    public static class DataBean {

        private RuleBeanBean ruleBean;
        private HistoryBeanBean historyBean;
        private ReportMapBean reportMap;
        /**
         * Untyped like the envelope's state; a caller has to inspect the runtime class before
         * reading anything from it.
         */
        private Object discountBean;
        /**
         * Holds RuleListBean items, not RuleBeanBean; the two classes carry the same fields but
         * are unrelated types, so moving an entry between ruleBean and this list needs a
         * field-by-field copy.
         */
        private List<RuleListBean> ruleList;
        /**
         * Wildcard element type: elements come out as Object, and nothing except null can be added
         * through this reference, so a caller builds a concrete list and passes it to setLineList.
         */
        private List<?> lineList;

        public RuleBeanBean getRuleBean() {
            return ruleBean;
        }

        public void setRuleBean(RuleBeanBean ruleBean) {
            this.ruleBean = ruleBean;
        }

        public HistoryBeanBean getHistoryBean() {
            return historyBean;
        }

        public void setHistoryBean(HistoryBeanBean historyBean) {
            this.historyBean = historyBean;
        }

        public ReportMapBean getReportMap() {
            return reportMap;
        }

        public void setReportMap(ReportMapBean reportMap) {
            this.reportMap = reportMap;
        }

        public Object getDiscountBean() {
            return discountBean;
        }

        public void setDiscountBean(Object discountBean) {
            this.discountBean = discountBean;
        }

        /**
         * Returns the stored list, not a copy; adding or removing items through the result changes
         * this bean's contents, and null here means the list was never set, which differs from an
         * empty list.
         */
        public List<RuleListBean> getRuleList() {
            return ruleList;
        }

        public void setRuleList(List<RuleListBean> ruleList) {
            this.ruleList = ruleList;
        }

        public List<?> getLineList() {
            return lineList;
        }

        /**
         * Stores the caller's list reference as is, so later changes the caller makes to that list
         * show up here too.
         */
        public void setLineList(List<?> lineList) {
            this.lineList = lineList;
        }

        /**
         * Shares its field names with RuleListBean, but the two are separate classes; a change to
         * one does not carry over to the other.
         */
        public static class RuleBeanBean {

            private String gid;
            private String name;
            private String type;
            private String typeName;
            private Object parkTypeName;
            private String carType;
            private String carTypeName;
            private String exceedTime;
            private String parkId;
            /**
             * Object here while HistoryBeanBean types its createdate as String, so the same
             * accessor name returns different types depending on which nested class is used.
             */
            private Object createdate;
            private Object modifydate;
            /**
             * Amount kept as text; Double.parseDouble turns "12.50" into 12.5, while null throws
             * NullPointerException and an empty or non-numeric string throws
             * NumberFormatException, so guard before parsing.
             */
            private String maxMoney;
            /**
             * Flag held as a String, so compare it with equals rather than ==, which tests
             * identity and can be false for equal text built at run time.
             */
            private String isExceedPrice;
            private String parkType;
            /**
             * Untyped; check with instanceof List before iterating, since it may hold any object
             * or null.
             */
            private Object detailList;

            public String getGid() {
                return gid;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public Object getParkTypeName() {
                return parkTypeName;
            }

            public void setParkTypeName(Object parkTypeName) {
                this.parkTypeName = parkTypeName;
            }

            public String getCarType() {
                return carType;
            }

            public void setCarType(String carType) {
                this.carType = carType;
            }

            public String getCarTypeName() {
                return carTypeName;
            }

            public void setCarTypeName(String carTypeName) {
                this.carTypeName = carTypeName;
            }

            public String getExceedTime() {
                return exceedTime;
            }

            public void setExceedTime(String exceedTime) {
                this.exceedTime = exceedTime;
            }

            public String getParkId() {
                return parkId;
            }

            public void setParkId(String parkId) {
                this.parkId = parkId;
            }

            public Object getCreatedate() {
                return createdate;
            }

            public void setCreatedate(Object createdate) {
                this.createdate = createdate;
            }

            public Object getModifydate() {
                return modifydate;
            }

            public void setModifydate(Object modifydate) {
                this.modifydate = modifydate;
            }

            public String getMaxMoney() {
                return maxMoney;
            }

            public void setMaxMoney(String maxMoney) {
                this.maxMoney = maxMoney;
            }

            public String getIsExceedPrice() {
                return isExceedPrice;
            }

            public void setIsExceedPrice(String isExceedPrice) {
                this.isExceedPrice = isExceedPrice;
            }

            public String getParkType() {
                return parkType;
            }

            public void setParkType(String parkType) {
                this.parkType = parkType;
            }

            public Object getDetailList() {
                return detailList;
            }

            public void setDetailList(Object detailList) {
                this.detailList = detailList;
            }
        }

        /**
         * Record whose entry-side fields inDeviceId, inDate and inPassName are String while the
         * matching outDeviceId, outDate and outPassName are Object, so exit values need an
         * instanceof check or toString before use.
         */
        public static class HistoryBeanBean {

            private String gid;
            private String inDeviceId;
            /**
             * Date kept as text with no format enforced here; any parsing depends on what the
             * filler stored.
             */
            private String inDate;
            private Object outDeviceId;
            private Object outDate;
            private Object lastPayDate;
            private String cardNo;
            private Object outOpenUserId;
            private Object outOpenUserName;
            private String status;
            private Object inImgUrl;
            private Object outImgUrl;
            /**
             * Object here but String in both rule classes; String.equals returns false for any
             * argument that is not a String, so "12".equals(Integer.valueOf(12)) is false even
             * though the text matches, and comparisons should go through String.valueOf on both
             * sides.
             */
            private Object parkId;
            private String createdate;
            private Object inStartTime;
            private Object outStartTime;
            private Object inEndTime;
            private Object outEndTime;
            private String deviceId;
            private Object linePavilionId;
            private Object isPass;
            /**
             * Text, unlike the double totalMoney in ReportMapBean; to work with both amounts,
             * parse first, so "10.00" and "2.50" parse to 10.0 and 2.5 and their difference is
             * 7.5, with the same null and format exceptions as any parseDouble call.
             */
            private String totalMoney;
            private String couponMoney;
            /**
             * Another flag stored as text; compare with equals and handle null, since nothing sets
             * a default.
             */
            private String isNotCode;
            private String carType;
            /**
             * Untyped, unlike couponMoney beside it, so the two can hold values of different kinds
             * for the same record.
             */
            private Object couponId;
            private Object passName;
            private Object secend;
            private Object searchDay;
            /**
             * Object here but String in the rule classes; code shared across both kinds of bean
             * cannot rely on one return type for getType.
             */
            private Object type;
            private Object passId;
            private String stopName;
            private String inPassName;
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

            public String getStopName() {
                return stopName;
            }

            public void setStopName(String stopName) {
                this.stopName = stopName;
            }

            public String getInPassName() {
                return inPassName;
            }

            public void setInPassName(String inPassName) {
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

            public void setSearchCode(Object searchCode) {
                this.searchCode = searchCode;
            }
        }

        /**
         * All fields are primitives, so a value that was never set reads as 0.0 or 0 and cannot be
         * told apart from a real zero amount or time.
         */
        public static class ReportMapBean {

            /**
             * Amounts are double, so sums can pick up binary rounding error, for example 0.1 + 0.2
             * gives 0.30000000000000004; round or use BigDecimal before displaying or comparing
             * totals for equality.
             */
            private double aliMoney;
            private double beforeMoney;
            /**
             * Stored as long, so values beyond the int range fit; casting to int keeps only the
             * low 32 bits, so 3000000000L becomes -1294967296.
             */
            private long intime;
            private double sonMoney;
            /**
             * Same property name as HistoryBeanBean's totalMoney but typed double, so
             * getTotalMoney returns a double here and a String there.
             */
            private double totalMoney;
            private double totalPayMoney;
            private double wxMoney;

            /**
             * Accessors are declared in a different order from the fields; the order has no effect
             * on behaviour or on which field each method touches.
             */
            public long getIntime() {
                return intime;
            }

            public void setIntime(long intime) {
                this.intime = intime;
            }

            public double getTotalPayMoney() {
                return totalPayMoney;
            }

            public void setTotalPayMoney(double totalPayMoney) {
                this.totalPayMoney = totalPayMoney;
            }

            public double getAliMoney() {
                return aliMoney;
            }

            public void setAliMoney(double aliMoney) {
                this.aliMoney = aliMoney;
            }

            public double getWxMoney() {
                return wxMoney;
            }

            public void setWxMoney(double wxMoney) {
                this.wxMoney = wxMoney;
            }

            public double getTotalMoney() {
                return totalMoney;
            }

            public void setTotalMoney(double totalMoney) {
                this.totalMoney = totalMoney;
            }

            public double getBeforeMoney() {
                return beforeMoney;
            }

            public void setBeforeMoney(double beforeMoney) {
                this.beforeMoney = beforeMoney;
            }

            public double getSonMoney() {
                return sonMoney;
            }

            public void setSonMoney(double sonMoney) {
                this.sonMoney = sonMoney;
            }
        }

        /**
         * Same field set and types as RuleBeanBean, but an instance of one cannot be assigned
         * where the other is expected; keep the two in step by hand if both must describe the same
         * data.
         */
        public static class RuleListBean {

            private String gid;
            private String name;
            private String type;
            private String typeName;
            private Object parkTypeName;
            private String carType;
            private String carTypeName;
            private String exceedTime;
            private String parkId;
            private Object createdate;
            private Object modifydate;
            /**
             * Same text amount as in RuleBeanBean; parse with a null and format guard, since ""
             * throws NumberFormatException.
             */
            private String maxMoney;
            private String isExceedPrice;
            private String parkType;
            /**
             * Untyped, so each list entry may carry a different kind of value here; test the
             * runtime class before iterating or casting.
             */
            private Object detailList;

            public String getGid() {
                return gid;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public Object getParkTypeName() {
                return parkTypeName;
            }

            public void setParkTypeName(Object parkTypeName) {
                this.parkTypeName = parkTypeName;
            }

            public String getCarType() {
                return carType;
            }

            public void setCarType(String carType) {
                this.carType = carType;
            }

            public String getCarTypeName() {
                return carTypeName;
            }

            public void setCarTypeName(String carTypeName) {
                this.carTypeName = carTypeName;
            }

            public String getExceedTime() {
                return exceedTime;
            }

            public void setExceedTime(String exceedTime) {
                this.exceedTime = exceedTime;
            }

            public String getParkId() {
                return parkId;
            }

            public void setParkId(String parkId) {
                this.parkId = parkId;
            }

            public Object getCreatedate() {
                return createdate;
            }

            public void setCreatedate(Object createdate) {
                this.createdate = createdate;
            }

            public Object getModifydate() {
                return modifydate;
            }

            public void setModifydate(Object modifydate) {
                this.modifydate = modifydate;
            }

            public String getMaxMoney() {
                return maxMoney;
            }

            public void setMaxMoney(String maxMoney) {
                this.maxMoney = maxMoney;
            }

            public String getIsExceedPrice() {
                return isExceedPrice;
            }

            public void setIsExceedPrice(String isExceedPrice) {
                this.isExceedPrice = isExceedPrice;
            }

            public String getParkType() {
                return parkType;
            }

            public void setParkType(String parkType) {
                this.parkType = parkType;
            }

            /**
             * Returns whatever object was stored, including null, with no conversion or copying.
             */
            public Object getDetailList() {
                return detailList;
            }

            public void setDetailList(Object detailList) {
                this.detailList = detailList;
            }
        }
    }
}
