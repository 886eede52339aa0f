// Part of the lamp stand-in (a device) written for this project: the lamps within radio range
// of each other. A mesh is the lamps of one air that share mesh name and password; a command
// the connected lamp takes from the app is relayed to each of them whose address, group or the
// broadcast address matches.
package lampstub;

import java.util.ArrayList;
import java.util.List;

public class LampAir {
    private final List<LampStandIn> lamps = new ArrayList<>();

    public synchronized void add(LampStandIn lamp) {
        lamps.add(lamp);
    }

    public synchronized List<LampStandIn> lamps() {
        return new ArrayList<>(lamps);
    }

    /** The lamps in range that are in the same mesh as via (via included). */
    public synchronized List<LampStandIn> meshOf(LampStandIn via) {
        List<LampStandIn> result = new ArrayList<>();
        for (LampStandIn lamp : lamps) {
            if (lamp == via || (lamp.inRange && lamp.sameMesh(via))) result.add(lamp);
        }
        return result;
    }
}
