// Stand-in for the parking back end the project doesn't have: parking fee computation.
package parkserver;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fee of a stay under a charging rule (rule.type 1 standard, 2 per use, 3 prepaid, 4 by time
 * slot), and the deduction of a coupon (type 0 amount, 1 whole fee, 2 hours).
 */
final class Fees {
    private static final Pattern LEADING_NUMBER = Pattern.compile("^\\s*(\\d+(?:\\.\\d+)?)");

    private Fees() { }

    static double fee(Map<String, String> rule, LocalDateTime start, LocalDateTime end) {
        String type = rule.get("type");
        double cap = "1".equals(rule.get("isExceedPrice")) ? num(rule.get("maxMoney")) : 0;
        if ("3".equals(type)) return capped(num(rule.get("price3")), cap);
        long minutes = start == null || end == null ? 0 : Math.max(0, Duration.between(start, end).toMinutes());
        if (minutes == 0 || minutes <= num(rule.get("exceedTime"))) return 0;
        if ("2".equals(type) && num(rule.get("num2")) <= 0) return capped(num(rule.get("price2")), cap);
        if (cap <= 0) return round(raw(rule, start, minutes));
        double sum = 0;                       // the cap applies to each started 24-hour period
        for (long done = 0; done < minutes; done += 1440)
            sum += capped(raw(rule, start.plusMinutes(done), Math.min(1440, minutes - done)), cap);
        return round(sum);
    }

    private static double raw(Map<String, String> rule, LocalDateTime start, long minutes) {
        long hours = (minutes + 59) / 60;
        switch (String.valueOf(rule.get("type"))) {
            case "1": {                       // price1[k-1] = total charge for a stay of k hours
                List<Double> p = nums(rule.get("price1"));
                if (p.isEmpty()) return 0;
                long rest = hours % 24;
                return hours / 24 * at(p, 24) + (rest > 0 ? at(p, (int) rest) : 0);
            }
            case "2":                         // price2 per use of num2 hours
                return num(rule.get("price2")) * Math.ceil(hours / num(rule.get("num2")));
            case "4": {                       // each started hour costs the price of its time slot
                List<String> from = list(rule.get("starttime4")), to = list(rule.get("endtime4"));
                List<Double> price = nums(rule.get("price4"));
                double sum = 0;
                for (long h = 0; h < hours; h++) {
                    int t = minuteOfDay(start.plusHours(h).toLocalTime());
                    for (int i = 0; i < Math.min(price.size(), Math.min(from.size(), to.size())); i++) {
                        int a = minuteOfDay(from.get(i)), b = minuteOfDay(to.get(i));
                        if (a < 0 || b < 0) continue;
                        if (a < b ? t >= a && t < b : t >= a || t < b) {
                            sum += price.get(i);
                            break;
                        }
                    }
                }
                return sum;
            }
            default:
                return 0;
        }
    }

    /** Deduction of a coupon from {@code fee}, never more than the fee. */
    static double discount(Map<String, String> coupon, Map<String, String> rule, LocalDateTime start,
                           LocalDateTime end, double fee) {
        if (coupon == null || fee <= 0) return 0;
        double n = leadingNumber(coupon.get("count"));
        double off;
        switch (String.valueOf(coupon.get("type"))) {
            case "0": off = n; break;
            case "1": off = fee; break;
            case "2": {                       // the fee of the stay shortened by n hours is still due
                if (rule == null || start == null || end == null) return 0;
                LocalDateTime shortened = end.minusMinutes(Math.round(n * 60));
                off = fee - fee(rule, start, shortened.isBefore(start) ? start : shortened);
                break;
            }
            default: off = 0;
        }
        return round(Math.max(0, Math.min(fee, off)));
    }

    static double leadingNumber(String s) {
        Matcher m = LEADING_NUMBER.matcher(s == null ? "" : s);
        return m.find() ? Double.parseDouble(m.group(1)) : 0;
    }

    static double num(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Money as text: "15", "15.5". */
    static String money(double v) {
        return BigDecimal.valueOf(round(v)).stripTrailingZeros().toPlainString();
    }

    private static double capped(double v, double cap) {
        return cap > 0 ? Math.min(v, cap) : v;
    }

    private static double at(List<Double> p, int k) {
        return p.get(Math.min(k, p.size()) - 1);
    }

    private static List<String> list(String csv) {
        List<String> out = new ArrayList<>();
        if (csv != null) for (String s : csv.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    private static List<Double> nums(String csv) {
        List<Double> out = new ArrayList<>();
        for (String s : list(csv)) out.add(num(s));
        return out;
    }

    private static int minuteOfDay(LocalTime t) {
        return t.getHour() * 60 + t.getMinute();
    }

    /** "08:30" → 510, "24:00" → 1440, anything else → -1. */
    private static int minuteOfDay(String hhmm) {
        String[] p = hhmm.split(":");
        try {
            return p.length == 2 ? Integer.parseInt(p[0].trim()) * 60 + Integer.parseInt(p[1].trim()) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
