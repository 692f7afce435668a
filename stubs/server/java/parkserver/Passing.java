// Stand-in for the parking back end the project doesn't have: cars passing the lanes (index API, gates, cameras).
package parkserver;

import parkserver.ParkServer.Refused;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static parkserver.ParkServer.fmt;
import static parkserver.ParkServer.now;
import static parkserver.ParkServer.ok;
import static parkserver.ParkServer.parse;

/**
 * Passing records ("history"). A camera read at an entry lane files a record {@code status "0"}
 * waiting for the operator ({@code isPass "0"}); payPass/specialPass admits it ({@code isPass "1"},
 * the car is in the lot); a read at an exit lane turns the car's in-lot record into {@code status
 * "1"} waiting again, and paying releases it. cancelPass drops a waiting entry ({@code isPass "2"})
 * or puts a waiting exit back in the lot. Venue free spaces follow admissions and releases.
 */
final class Passing {
    /** Field set of the app's record beans, then the stand-in's own bookkeeping. */
    private static final List<String> FIELDS = List.of("gid", "cardNo", "status", "isPass", "inDate", "inDeviceId",
            "inPassName", "inPavilionName", "inImgUrl", "inStartTime", "inEndTime", "outDate", "outDeviceId",
            "outPassName", "outPavilionName", "outImgUrl", "outStartTime", "outEndTime", "outOpenUserId",
            "outOpenUserName", "createdate", "deviceId", "passId", "passName", "linePavilionId", "parkId",
            "lastPayDate", "totalMoney", "couponMoney", "couponId", "carType", "isNotCode", "stopName", "type",
            "secend", "searchDay", "searchCode",
            "inPassId", "ruleId", "inId", "payMoney", "dueMoney", "realMoney", "remark", "counted");
    private static final List<String> OUT_FIELDS = List.of("outDate", "outDeviceId", "outPassName", "outPavilionName", "outImgUrl");
    private static final List<String> IN_FIELDS = List.of("inDate", "inDeviceId", "inPassName", "inPavilionName", "inImgUrl", "inPassId");

    private final ParkServer s;
    private final Store records = new Store("gid");

    /** What a stay costs now: the rule and coupon applied, fee, already paid, coupon deduction. */
    private record Quote(Map<String, String> rule, Map<String, String> coupon, double fee, double paid, double off,
                         long minutes) {
        double due() {
            return Math.max(0, Fees.round(fee - paid - off));
        }
    }

    Passing(ParkServer s) {
        this.s = s;
    }

    // ------------------------------------------------------------------ cameras and gates

    /** POST /park/api/sim/plate: the camera {@code deviceId} read {@code cardNo} ("" = no plate). */
    Map<String, Object> plate(Form f) {
        Map<String, String> lane = laneOf(f.opt("deviceId"));
        LocalDateTime at = f.opt("time") == null ? now() : parse(f.opt("time"));
        if (at == null) throw new Refused("时间格式错误");
        boolean exit = "1".equals(lane.get("passType"));
        Map<String, String> r = exit ? exit(lane, f.opt("cardNo"), at) : entry(lane, f.opt("cardNo"), at, f.opt("carType"));
        return ok(exit ? "出场记录已生成" : "入场记录已生成", records.show(r));
    }

    /** Opens an entry gate for a car without a plate: it is admitted at once under a made-up plate. */
    Map<String, Object> noCarNoOpen(Form f) {
        Map<String, String> lane = laneOf(f.opt("deviceId"));
        if (!"0".equals(lane.get("passType"))) throw new Refused("请选择入口通道");
        Map<String, String> r = entry(lane, null, now(), null);
        settle(r, 0, "无牌车开闸", s.operator(f));
        log(lane, "无牌车开闸", r, s.operator(f));
        return ok("开闸成功", records.show(r));
    }

    /** Manual opening: logged; the car waiting at that lane, if any, passes with nothing collected. */
    Map<String, Object> openDoor(Form f) {
        Map<String, String> lane = laneOf(f.opt("deviceId"));
        Map<String, String> waiting = newest(r -> pending(r) && lane.get("gid").equals(r.get("passId")));
        if (waiting != null) settle(waiting, 0, "手动开闸", s.operator(f));
        return ok("手动开闸成功", log(lane, "手动开闸", waiting, s.operator(f)));
    }

    private Map<String, String> laneOf(String deviceId) {
        if (deviceId == null) throw new Refused("请选择通道");
        if (s.devices.get(deviceId) == null) throw new Refused("设备不存在");
        for (Map<String, String> lane : s.lanes.all()) if (deviceId.equals(lane.get("deviceId"))) return lane;
        throw new Refused("该设备未绑定通道");
    }

    private Map<String, String> entry(Map<String, String> lane, String plate, LocalDateTime at, String carType) {
        if (plate != null) {                                  // the camera read the waiting car again
            Map<String, String> again = newest(r -> pending(r) && "0".equals(r.get("status"))
                    && plate.equalsIgnoreCase(r.get("cardNo")) && lane.get("gid").equals(r.get("passId")));
            if (again != null) return again;
        }
        String t = fmt(at);
        Map<String, String> r = blank();
        r.put("status", "0");
        r.put("isPass", "0");
        r.put("inDate", t);
        r.put("createdate", t);
        r.put("inDeviceId", lane.get("deviceId"));
        r.put("inPassName", lane.get("name"));
        r.put("inPavilionName", pavilionName(lane));
        r.put("inPassId", lane.get("gid"));
        r.put("carType", carType);
        r.put("isNotCode", plate == null ? "0" : "1");
        atLane(r, lane);
        records.insert(r, t);
        r.put("cardNo", plate != null ? plate : unplated(r));
        r.put("stopName", stopName(r.get("cardNo"), at));
        return r;
    }

    private Map<String, String> exit(Map<String, String> lane, String plate, LocalDateTime at) {
        Map<String, String> r = null;
        if (plate != null) {
            Map<String, String> again = newest(x -> pending(x) && "1".equals(x.get("status"))
                    && plate.equalsIgnoreCase(x.get("cardNo")) && lane.get("gid").equals(x.get("passId")));
            if (again != null) return again;                  // the camera read the waiting car again
            r = newest(x -> inLot(x) && plate.equalsIgnoreCase(x.get("cardNo")));
        }
        String t = fmt(at);
        if (r == null) {                                      // no such car in the lot: the operator links it (inId)
            r = records.insert(blank(), t);
            r.put("cardNo", plate != null ? plate : unplated(r));
            r.put("isNotCode", plate == null ? "0" : "1");
            r.put("stopName", stopName(r.get("cardNo"), at));
        }
        for (String k : List.of("ruleId", "couponId", "inId")) r.put(k, null);   // a new settlement
        r.put("totalMoney", "0");
        r.put("couponMoney", "0");
        r.put("status", "1");
        r.put("isPass", "0");
        r.put("outDate", t);
        r.put("createdate", t);
        r.put("outDeviceId", lane.get("deviceId"));
        r.put("outPassName", lane.get("name"));
        r.put("outPavilionName", pavilionName(lane));
        atLane(r, lane);
        return r;
    }

    private Map<String, String> log(Map<String, String> lane, String action, Map<String, String> rec, Map<String, String> op) {
        Map<String, String> e = new LinkedHashMap<>();
        e.put("time", fmt(now()));
        e.put("action", action);
        e.put("deviceId", lane.get("deviceId"));
        e.put("passId", lane.get("gid"));
        e.put("passName", lane.get("name"));
        e.put("userId", op == null ? null : op.get("userId"));
        e.put("userName", op == null ? null : op.get("userName"));
        e.put("historyId", rec == null ? null : rec.get("gid"));
        System.out.println("[gate] " + e);                  // the log of gate openings
        return e;
    }

    // ------------------------------------------------------------------ lists

    Map<String, Object> sleepList(Form f) {
        return ok("查询成功", ParkServer.page(rows(f, this::pending), f));
    }

    Map<String, Object> historyList(Form f) {
        return ok("查询成功", ParkServer.page(rows(f, r -> true), f));
    }

    Map<String, Object> lineList(Form f) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("lineList", ParkServer.page(rows(f, this::inLot), f));
        return ok("查询成功", data);
    }

    /**
     * Records matching {@code which} and the filters status / isNotCode (exact) and cardNo (part of
     * the plate), newest first. The exit screen's picker asks for status "1" with a plate part: the
     * in-lot cars with that plate are listed too, as it is looking for the car's entry.
     */
    private List<Map<String, Object>> rows(Form f, Predicate<Map<String, String>> which) {
        String status = f.opt("status"), plate = f.opt("cardNo"), code = f.opt("isNotCode");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : records.all())
            if (which.test(r) && (code == null || code.equals(r.get("isNotCode")))
                    && (plate == null || ParkServer.contains(r.get("cardNo"), plate))
                    && (status == null || status.equals(r.get("status")) || "1".equals(status) && plate != null && inLot(r)))
                rows.add(r);
        rows.sort(NEWEST_FIRST);
        return records.show(rows);
    }

    // ------------------------------------------------------------------ charging

    /** Recomputes the charge of one record; on a waiting record the chosen rule/coupon/entry are kept. */
    Map<String, Object> changeSurePass(Form f) {
        Map<String, String> r = record(f);
        String ruleId = f.opt("ruleId"), couponId = f.opt("couponId");
        if (ruleId != null && s.rules.get(ruleId) == null) throw new Refused("计费规则不存在");
        if (couponId != null && s.coupons.get(couponId) == null) throw new Refused("优惠券不存在");
        Map<String, String> picked = picked(f.opt("inId"), r);
        Map<String, String> target = pending(r) ? r : new LinkedHashMap<>(r);   // settled records stay as they are
        if (ruleId != null) target.put("ruleId", ruleId);
        if (couponId != null) target.put("couponId", couponId);
        if (picked != null) target.put("inId", picked.get("gid"));
        Quote q = quote(target);
        store(target, q);
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("totalMoney", q.fee());
        report.put("totalPayMoney", q.paid());
        report.put("beforeMoney", q.paid());
        report.put("aliMoney", 0.0);
        report.put("wxMoney", 0.0);
        report.put("sonMoney", 0.0);
        report.put("intime", q.minutes());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("historyBean", records.show(target));
        data.put("reportMap", report);
        data.put("ruleBean", q.rule() == null ? null : s.rules.show(q.rule()));
        data.put("discountBean", q.coupon() == null ? null : s.coupons.show(q.coupon()));
        data.put("ruleList", s.rules.show(s.rules.all()));
        data.put("lineList", List.of());
        return ok("查询成功", data);
    }

    /**
     * payPass / specialPass: the waiting car passes. Collected: {@code money} as sent (the due amount
     * when absent), or {@code realMoney} for a special pass. An exit linked to an entry record
     * ({@code inId}) takes that entry over, which leaves the lot.
     */
    Map<String, Object> pay(Form f, boolean special) {
        Map<String, String> r = record(f);
        if (!pending(r)) throw new Refused("该记录已处理，不能重复放行");
        Map<String, String> picked = picked(f.opt("inId"), r);
        String couponId = f.opt("couponId"), plate = f.opt("cardNo");
        if (couponId != null && s.coupons.get(couponId) == null) throw new Refused("优惠券不存在");
        Double sent = special ? amount(f.opt("realMoney"), "请输入收费金额")
                : f.opt("money") == null ? null : amount(f.opt("money"), "收费金额错误");
        boolean leaving = "1".equals(r.get("status"));
        if (plate != null && !plate.equals(r.get("cardNo"))) {             // the operator corrected the plate
            r.put("cardNo", plate);
            r.put("stopName", stopName(plate, now()));
        }
        if (couponId != null) r.put("couponId", couponId);
        if (picked != null) r.put("inId", picked.get("gid"));
        Quote q = quote(r);
        store(r, q);
        if (leaving && picked != null) takeOver(r, picked);
        double collected = sent != null ? sent : q.due();
        if (special) {
            r.put("realMoney", Fees.money(collected));
            r.put("type", "special");
        }
        settle(r, collected, special ? f.opt("remark") : null, s.operator(f));
        return ok(special ? "特殊放行成功" : leaving ? "收费出场成功" : "收费入场成功", records.show(r));
    }

    /** cancelPass: a waiting entry is not admitted; a waiting exit goes back into the lot. */
    Map<String, Object> cancel(Form f) {
        Map<String, String> r = record(f);
        if (!pending(r)) throw new Refused("该记录已处理，不能取消");
        if ("1".equals(r.get("status")) && r.get("inDate") != null) {
            Map<String, String> entryLane = s.lanes.get(r.get("inPassId"));
            OUT_FIELDS.forEach(k -> r.put(k, null));
            for (String k : List.of("ruleId", "couponId", "inId")) r.put(k, null);
            r.put("status", "0");
            r.put("isPass", "1");
            r.put("createdate", r.get("inDate"));
            r.put("deviceId", r.get("inDeviceId"));
            r.put("passId", r.get("inPassId"));
            r.put("passName", r.get("inPassName"));
            r.put("linePavilionId", entryLane == null ? null : entryLane.get("pavilionId"));
            r.put("totalMoney", "0");
            r.put("couponMoney", "0");
        } else {
            r.put("isPass", "2");
            r.put("remark", "0".equals(r.get("status")) ? "取消入场" : "取消出场");
        }
        return ok("取消放行成功", records.show(r));
    }

    private Quote quote(Map<String, String> r) {
        Map<String, String> in = records.get(r.get("inId"));
        if (in == r) in = null;
        boolean leaving = "1".equals(r.get("status"));
        LocalDateTime start = parse(in != null && in.get("inDate") != null ? in.get("inDate") : r.get("inDate"));
        LocalDateTime end = leaving && parse(r.get("outDate")) != null ? parse(r.get("outDate")) : now();
        Map<String, String> rule = rule(r);
        double fee = 0;
        if (rule != null && (leaving || "3".equals(rule.get("type"))) && !member(r.get("cardNo"), end))
            fee = Fees.fee(rule, start, end);                 // entries owe nothing, except a prepaid rule
        double paid = Fees.num(r.get("payMoney")) + (in != null && "0".equals(in.get("status")) ? Fees.num(in.get("payMoney")) : 0);
        Map<String, String> coupon = s.coupons.get(r.get("couponId"));
        double off = Math.min(Fees.discount(coupon, rule, start, end, fee), Math.max(0, fee - paid));
        long minutes = start == null ? 0 : Math.max(0, Duration.between(start, end).toMinutes());
        return new Quote(rule, coupon, fee, Fees.round(paid), Fees.round(off), minutes);
    }

    /** The chosen rule, else the first of the lane's billing type (matching car type first), else the first. */
    private Map<String, String> rule(Map<String, String> r) {
        Map<String, String> chosen = s.rules.get(r.get("ruleId"));
        if (chosen != null) return chosen;
        List<Map<String, String>> all = s.rules.all();
        Map<String, String> lane = s.lanes.get(r.get("passId"));
        String type = lane == null ? null : lane.get("ruleType"), car = r.get("carType");
        Map<String, String> ofType = null;
        for (Map<String, String> rule : all) {
            if (!rule.get("type").equals(type)) continue;
            if (car == null || car.equals(rule.get("carType")) || "-1".equals(rule.get("carType"))) return rule;
            if (ofType == null) ofType = rule;
        }
        return ofType != null ? ofType : all.isEmpty() ? null : all.get(0);
    }

    private void store(Map<String, String> r, Quote q) {
        r.put("totalMoney", Fees.money(q.fee()));
        r.put("couponMoney", Fees.money(q.off()));
        r.put("dueMoney", Fees.money(q.due()));
    }

    /** The exit record {@code r} takes over the entry data (and, for an entry record, its place in the lot). */
    private void takeOver(Map<String, String> r, Map<String, String> in) {
        if (in.get("inDate") == null) return;
        IN_FIELDS.forEach(k -> r.put(k, in.get(k)));
        if ("0".equals(in.get("status"))) {
            r.put("payMoney", Fees.money(Fees.num(r.get("payMoney")) + Fees.num(in.get("payMoney"))));
            r.put("counted", in.get("counted"));
            records.remove(in.get("gid"));
        }
    }

    /** The record passes: money collected, operator, lot occupancy. */
    private void settle(Map<String, String> r, double collected, String remark, Map<String, String> op) {
        r.put("isPass", "1");
        r.put("payMoney", Fees.money(Fees.num(r.get("payMoney")) + collected));
        r.put("lastPayDate", fmt(now()));
        r.put("outOpenUserId", op == null ? null : op.get("userId"));
        r.put("outOpenUserName", op == null ? null : op.get("userName"));
        if (remark != null) r.put("remark", remark);
        if ("0".equals(r.get("status"))) {                   // admitted: one space fewer
            occupy(r, -1);
            r.put("counted", "1");
        } else if ("1".equals(r.get("counted"))) {            // released: the space is free again
            occupy(r, +1);
            r.put("counted", null);
        }
    }

    private void occupy(Map<String, String> r, int delta) {
        Map<String, String> lane = s.lanes.get(r.get("inPassId") != null ? r.get("inPassId") : r.get("passId"));
        Map<String, String> venue = lane == null ? null : s.venues.get(lane.get("parkType"));
        if (venue == null) return;
        try {
            int free = Integer.parseInt(venue.get("overCount").trim()) + delta;
            String total = venue.get("totalCount").trim();
            if (total.matches("\\d+")) free = Math.min(free, Integer.parseInt(total));
            venue.put("overCount", String.valueOf(Math.max(0, free)));
        } catch (NumberFormatException e) {
            // free spaces typed as text: left as they are
        }
    }

    // ------------------------------------------------------------------ helpers

    private static final Comparator<Map<String, String>> NEWEST_FIRST = Comparator
            .comparing((Map<String, String> r) -> String.valueOf(r.get("createdate")))
            .thenComparingLong(r -> Long.parseLong(r.get("gid"))).reversed();

    private Map<String, String> newest(Predicate<Map<String, String>> which) {
        return records.all().stream().filter(which).min(NEWEST_FIRST).orElse(null);
    }

    private Map<String, String> record(Form f) {
        Map<String, String> r = records.get(f.opt("historyId"));
        if (r == null) throw new Refused("记录不存在");
        return r;
    }

    private Map<String, String> picked(String inId, Map<String, String> r) {
        if (inId == null) return null;
        Map<String, String> in = records.get(inId);
        if (in == null || in == r) throw new Refused("入场记录不存在");
        return in;
    }

    private static Double amount(String text, String message) {
        try {
            double v = Double.parseDouble(text);
            if (v >= 0 && !Double.isInfinite(v)) return Fees.round(v);
        } catch (NumberFormatException | NullPointerException e) {
            // refused below
        }
        throw new Refused(message);
    }

    private boolean pending(Map<String, String> r) {
        return "0".equals(r.get("isPass"));
    }

    private boolean inLot(Map<String, String> r) {
        return "0".equals(r.get("status")) && "1".equals(r.get("isPass"));
    }

    /** An enabled roster card for this plate, valid at that time: a monthly-rent car, parking free. */
    private boolean member(String plate, LocalDateTime at) {
        for (Map<String, String> c : s.roster.all()) {
            if (!"0".equals(c.get("status")) || plate == null || !plate.equalsIgnoreCase(c.get("plate").trim())) continue;
            LocalDateTime from = parse(c.get("enableTime")), to = parse(c.get("overdueTime"));
            if ((from == null || !at.isBefore(from)) && (to == null || !at.isAfter(to))) return true;
        }
        return false;
    }

    private String stopName(String plate, LocalDateTime at) {
        return member(plate, at) ? "月租车" : "临时车";
    }

    private String pavilionName(Map<String, String> lane) {
        Map<String, String> booth = s.booths.get(lane.get("pavilionId"));
        return booth == null ? null : booth.get("name");
    }

    private void atLane(Map<String, String> r, Map<String, String> lane) {
        r.put("deviceId", lane.get("deviceId"));
        r.put("passId", lane.get("gid"));
        r.put("passName", lane.get("name"));
        r.put("linePavilionId", lane.get("pavilionId"));
        r.put("parkId", s.setup.get("parkId"));
    }

    private static String unplated(Map<String, String> r) {
        return "无牌车" + String.format("%04d", Long.parseLong(r.get("gid")));
    }

    private static Map<String, String> blank() {
        Map<String, String> r = new LinkedHashMap<>();
        FIELDS.forEach(k -> r.put(k, null));
        r.put("totalMoney", "0");
        r.put("couponMoney", "0");
        r.put("payMoney", "0");
        return r;
    }
}
