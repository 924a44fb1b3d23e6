/*
 * Gathers per-filter outcomes for one key and encodes them as a zzhg message. addResult folds each
 * ClientTokenException into two BitSets indexed by filter id, plus two maps: the largest timestamp
 * per filter in seconds, and a list of timestamps per filter. build then turns these into the
 * message. The second constructor starts empty with isNew true; the first resumes from supplied
 * bitsets, maps and an existing zzii with isNew false.
 */
package app.measurement;

import app.collection.ArrayBackedMap;
import app.collection.BaseArrayMap;

import com.google.android.gms.internal.measurement.zzff;
import com.google.android.gms.internal.measurement.zzfn;
import com.google.android.gms.internal.measurement.zzhf;
import com.google.android.gms.internal.measurement.zzhg;
import com.google.android.gms.internal.measurement.zzhp;
import com.google.android.gms.internal.measurement.zzhq;
import com.google.android.gms.internal.measurement.zzih;
import com.google.android.gms.internal.measurement.zzii;
import com.google.android.gms.internal.measurement.zzij;
import com.google.android.gms.internal.measurement.zzik;
import com.google.android.gms.internal.measurement.zzpu;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;

public final class FilterBuilder {

    public final String key;
    public final BitSet resultBits;
    public final boolean isNew;
    public zzii existing;
    public final BitSet evaluatedBits;
    public final ArrayBackedMap maxTimestamps;
    public final ArrayBackedMap timestampLists;
    public final ClientToken owner;

    /**
     * timestampSource must be non-null. Each of its values becomes a one-element list so addResult
     * can append to it; for example {3 -> 40} becomes {3 -> [40]}.
     */
    public FilterBuilder(ClientToken clientToken, String key, zzii existing, BitSet resultBits, BitSet evaluatedBits, ArrayBackedMap maxTimestamps, ArrayBackedMap timestampSource) {
        this.owner = clientToken;
        this.key = key;
        this.resultBits = resultBits;
        this.evaluatedBits = evaluatedBits;
        this.maxTimestamps = maxTimestamps;
        this.timestampLists = new ArrayBackedMap(0);
        for (Integer integer : (Iterable<Integer>) timestampSource.keySet()) {
            ArrayList list = new ArrayList();
            list.add((Long) timestampSource.get(integer));
            this.timestampLists.put(integer, list);
        }
        this.isNew = false;
        this.existing = existing;
    }

    public final void addResult(ClientTokenException clientTokenException) {
        int filterId;
        int kind;
        // Kind 0 carries a zzff filter and any other kind a zzfn filter; the filter id is read
        // from zzb() on either one.
        switch (clientTokenException.kind) {
            case 0:
                filterId = ((zzff) clientTokenException.filter).zzb();
                break;
            default:
                filterId = ((zzfn) clientTokenException.filter).zzb();
                break;
        }
        Boolean evaluated = clientTokenException.evaluated;
        ClientToken clientToken = this.owner;
        if (evaluated != null) {
            // The evaluated bit is set whenever evaluated is non-null, even when it holds false.
            this.evaluatedBits.set(filterId, true);
        }
        Boolean result = clientTokenException.result;
        if (result != null) {
            // Unlike the evaluated bit, the result bit copies the value, so a later false result
            // clears an earlier true.
            this.resultBits.set(filterId, result.booleanValue());
        }
        if (clientTokenException.timestamp != null) {
            Integer valueOf = Integer.valueOf(filterId);
            BaseArrayMap map = this.maxTimestamps;
            Long previous = (Long) map.get(valueOf);
            // Milliseconds are truncated to seconds and kept only when larger. For example, a
            // stored 5 and a timestamp of 5,900 ms give 5, which is not greater, so 5 stays.
            long seconds = clientTokenException.timestamp.longValue() / 1000;
            if (previous == null || seconds > previous.longValue()) {
                map.put(valueOf, Long.valueOf(seconds));
            }
        }
        if (clientTokenException.sequenceTimestamp != null) {
            Integer valueOf2 = Integer.valueOf(filterId);
            BaseArrayMap map2 = this.timestampLists;
            List list = (List) map2.get(valueOf2);
            if (list == null) {
                list = new ArrayList();
                map2.put(valueOf2, list);
            }
            switch (clientTokenException.kind) {
                case 0:
                    kind = 0;
                    break;
                default:
                    kind = 1;
                    break;
            }
            // For a zzfn filter the list is emptied, so it ends up holding only the newest entry.
            if (kind != 0) {
                list.clear();
            }
            zzpu.zza();
            MeasurementRuntime runtime = (MeasurementRuntime) clientToken.host;
            QuadPayload quadPayload = runtime.config;
            FlagValue flagValue = PackageItem.filterFlag;
            String key = this.key;
            // When filterFlag is on for this key, a zzff filter whose zzg() is true also drops the
            // earlier entries.
            if (quadPayload.isEnabled(key, flagValue)) {
                boolean clearList;
                switch (clientTokenException.kind) {
                    case 0:
                        clearList = ((zzff) clientTokenException.filter).zzg();
                        break;
                    default:
                        clearList = false;
                        break;
                }
                if (clearList) {
                    list.clear();
                }
            }
            zzpu.zza();
            // With filterFlag off, every entry is appended, duplicates included. With it on, a
            // seconds value already in the list is skipped, so 7,100 ms after 7,900 ms adds
            // nothing.
            if (!runtime.config.isEnabled(key, flagValue)) {
                list.add(Long.valueOf(clientTokenException.sequenceTimestamp.longValue() / 1000));
                return;
            }
            Long seconds = Long.valueOf(clientTokenException.sequenceTimestamp.longValue() / 1000);
            if (list.contains(seconds)) {
                return;
            }
            list.add(seconds);
        }
    }

    /**
     * The given index, isNew and, when present, the existing zzii go onto the builder, and both
     * bitsets become long arrays through BitSetUtils.toLongs.
     */
    public final zzhg build(int index) {
        zzhf builder = zzhg.zzh();
        builder.zza(index);
        builder.zzd(this.isNew);
        zzii existing = this.existing;
        if (existing != null) {
            builder.zzc(existing);
        }
        zzih results = zzii.zzi();
        results.zzc(BitSetUtils.toLongs(this.resultBits));
        results.zza(BitSetUtils.toLongs(this.evaluatedBits));
        ArrayBackedMap maxTimestamps = this.maxTimestamps;
        ArrayList list;
        if (maxTimestamps == null) {
            list = null;
        } else {
            list = new ArrayList(maxTimestamps.size);
            for (Integer integer : (Iterable<Integer>) maxTimestamps.keySet()) {
                int intValue = integer;
                Long timestamp = (Long) maxTimestamps.get(integer);
                // Entries whose timestamp is null are left out of the max-timestamp list.
                if (timestamp != null) {
                    zzhp entry = zzhq.zze();
                    entry.zza(intValue);
                    entry.zzb(timestamp);
                    list.add((zzhq) entry.zzbc());
                }
            }
        }
        if (list != null) {
            results.zze(list);
        }
        ArrayBackedMap timestampLists = this.timestampLists;
        List sequences;
        if (timestampLists == null) {
            sequences = Collections.EMPTY_LIST;
        } else {
            ArrayList entries = new ArrayList(timestampLists.size);
            for (Integer integer : (Iterable<Integer>) timestampLists.keySet()) {
                zzij entry = zzik.zzf();
                entry.zza(integer);
                List timestamps = (List) timestampLists.get(integer);
                if (timestamps != null) {
                    // The sort happens in place, so the stored lists stay in ascending order after
                    // build.
                    Collections.sort(timestamps);
                    entry.zzb(timestamps);
                }
                entries.add((zzik) entry.zzbc());
            }
            sequences = entries;
        }
        // The sequence list is always set, and is empty when there is no timestampLists map.
        results.zzg(sequences);
        builder.zzb(results);
        return (zzhg) builder.zzbc();
    }

    public FilterBuilder(ClientToken clientToken, String key) {
        this.owner = clientToken;
        this.key = key;
        this.isNew = true;
        this.resultBits = new BitSet();
        this.evaluatedBits = new BitSet();
        this.maxTimestamps = new ArrayBackedMap(0);
        this.timestampLists = new ArrayBackedMap(0);
    }
}
