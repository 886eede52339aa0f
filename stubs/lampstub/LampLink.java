// Part of the lamp stand-in (a device) written for this project: how a lamp talks back to the
// central connected to it. The glue under Robolectric's Bluetooth shadows implements it.
package lampstub;

import android.bluetooth.BluetoothGattCharacteristic;

public interface LampLink {
    /** Notifies value on characteristic (the lamp's own object) to the central. */
    void notify(BluetoothGattCharacteristic characteristic, byte[] value);

    /** The lamp ends the connection (e.g. after a factory reset). */
    void drop();
}
