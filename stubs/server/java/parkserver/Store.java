// Stand-in for the parking back end the project doesn't have: one generic in-memory record store.
package parkserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * The records of one resource: String fields keyed by a generated id, kept in creation order.
 * Per-resource behaviour comes from the hooks; every hook may throw {@link ParkServer.Refused}.
 */
final class Store {
    final String key;
    final List<String> fields;
    String created = "createdate", modified = "modifydate";
    /** Values a new record starts with (before the request's params are applied). */
    final Map<String, String> defaults = new LinkedHashMap<>();
    /** Normalises and validates a candidate record; {@code orig} is null when adding. */
    BiConsumer<Map<String, String>, Map<String, String>> prepare = (cand, orig) -> { };
    /** Computed display fields (names looked up from codes or other records) for a reply row. */
    BiConsumer<Map<String, String>, Map<String, Object>> names = (rec, out) -> { };
    /** Why a record may not be deleted, or null. */
    Function<Map<String, String>, String> inUse = rec -> null;
    /** Runs after a record was deleted. */
    Consumer<Map<String, String>> deleted = rec -> { };

    private final Map<String, Map<String, String>> rows = new LinkedHashMap<>();
    private long seq;

    Store(String key, String... fields) {
        this.key = key;
        this.fields = List.of(fields);
    }

    Map<String, String> get(String id) {
        return id == null ? null : rows.get(id);
    }

    List<Map<String, String>> all() {
        return new ArrayList<>(rows.values());
    }

    Map<String, String> insert(Map<String, String> rec, String now) {
        String id = String.valueOf(++seq);
        rec.put(key, id);
        rec.putIfAbsent(created, now);
        rec.putIfAbsent(modified, now);
        rows.put(id, rec);
        return rec;
    }

    void remove(String id) {
        rows.remove(id);
    }

    /** add: every field starts "" (or its default), then the params present in the request. */
    Map<String, String> add(Form f, String now) {
        Map<String, String> rec = new LinkedHashMap<>();
        fields.forEach(k -> rec.put(k, ""));
        rec.putAll(defaults);
        assign(rec, f);
        prepare.accept(rec, null);
        return insert(rec, now);
    }

    /** edit: only the params present are changed (a present empty value is applied). */
    Map<String, String> edit(Form f, String now) {
        Map<String, String> rec = get(f.opt(key));
        if (rec == null) throw new ParkServer.Refused("记录不存在");
        Map<String, String> cand = new LinkedHashMap<>(rec);
        assign(cand, f);
        prepare.accept(cand, rec);
        rec.putAll(cand);
        rec.keySet().retainAll(cand.keySet());
        rec.put(modified, now);
        return rec;
    }

    void delete(String id) {
        Map<String, String> rec = get(id);
        if (rec == null) throw new ParkServer.Refused("记录不存在");
        String why = inUse.apply(rec);
        if (why != null) throw new ParkServer.Refused(why);
        rows.remove(id);
        deleted.accept(rec);
    }

    private void assign(Map<String, String> rec, Form f) {
        for (String k : fields) if (f.containsKey(k)) rec.put(k, f.get(k));
    }

    Map<String, Object> show(Map<String, String> rec) {
        Map<String, Object> out = new LinkedHashMap<>(rec);
        names.accept(rec, out);
        return out;
    }

    List<Map<String, Object>> show(List<Map<String, String>> recs) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> r : recs) out.add(show(r));
        return out;
    }
}
