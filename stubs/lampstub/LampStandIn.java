// Stand-in for a Telink Bluetooth-mesh lamp (a device), written for this project. It is a plain
// stand-in on Android's Bluetooth API types, not the lamp's firmware: it advertises the way
// model/BleDetail parses, offers the mesh GATT service, answers the login with its own random
// and proof, keeps the session key, checks and decrypts every command with the project's own
// TelinkCrypto, keeps a simple state and answers status and alarm queries with encrypted
// notifications built from that state (never a fixed reply).
//
// How tests use it (the glue that ties it to Robolectric's Bluetooth shadows is in the test
// class AppHarness):
//
//   harness.useMesh("homeMesh");                 // the user's mesh (app pref), before launch
//   LampStandIn a = harness.addLamp("A4:C1:38:00:01:11", "homeMesh", "123", "Lamp1");
//   LampStandIn b = harness.addLamp("A4:C1:38:00:01:22", "homeMesh", "123", "Lamp2");
//   harness.launch(3000);                        // the app scans, lists, connects and logs in
//   harness.connectedLamp()                      // the lamp the app is logged in to, or null
//   ... click the app's views, harness.run(...) ...
//   a.on, a.brightness, a.warm, a.cold           // its state, changed only by mesh commands
//   a.groups (group indexes, e.g. 1 for address 0x8001), a.alarms, a.name, a.meshName
//   a.received / a.receivedOpcodes()             // every mesh command that reached this lamp
//   a.dropLink()                                 // the link to the app is lost (lamp stays)
//   a.inRange = false                            // stops advertising and refuses connections
//
// A lamp's mesh address is the last two MAC octets {EE & 0x7F, FF}, as ConnectStatue makes it:
// "A4:C1:38:00:01:11" has address 0x0111. Group n has address 0x8000 | n, 0xFFFF is everyone,
// 0x0000 the connected lamp. A command sent through the connected lamp reaches every lamp in
// the same LampAir with the same mesh name and password whose address, group or broadcast
// matches; their replies come back through the connected lamp.
//
// Extending it: a mesh opcode is one more case in apply(); a characteristic is one more case
// in onWrite() (1913, OTA, goes to onOtaPacket()).
package lampstub;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.core.AppConfig;
import com.belretor.oden.dxyled_telink.core.OtaManager;
import com.belretor.oden.dxyled_telink.core.TelinkCrypto;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LampStandIn {
    public static final int TYPE_LIGHT = 0;
    public static final int TYPE_REMOTE = 2;

    public static final UUID SERVICE_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910");
    public static final UUID NOTIFY_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1911");
    public static final UUID COMMAND_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");
    public static final UUID OTA_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1913");
    public static final UUID PAIR_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1914");
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** One mesh command as it reached this lamp (after decryption, MIC checked). */
    public static class Command {
        public final int dst;      // 0x0000 connected lamp, 0x8000|n group n, 0xFFFF all, else a lamp
        public final int opcode;   // e.g. 0xD0 on/off
        public final byte[] params; // the bytes after opcode and vendor id (11 02)

        public Command(int dst, int opcode, byte[] params) {
            this.dst = dst;
            this.opcode = opcode;
            this.params = params;
        }

        @Override
        public String toString() {
            return String.format("%02X->%04X %s", opcode, dst, BleUtils.bytesToHex(params));
        }
    }

    /** One alarm slot, kept as the E5 command set it. */
    public static class Alarm {
        public int index;
        public int cmd;    // bit 7 enabled, bits 4-6 kind (0 one-off, 1 weekly), low nibble action
        public int month;
        public int day;    // day of month, or weekday mask for weekly alarms
        public int hour;
        public int minute;
        public int second;
        public int scene;

        public boolean enabled() {
            return (cmd & 0x80) != 0;
        }
    }

    // ---- identity
    public final String mac;
    public final int meshAddress;
    public final int type;
    public final LampAir air;

    // ---- state (changed only by what the app sends)
    public volatile boolean on = true;
    public volatile int brightness = 100;
    public volatile int warm = 255;
    public volatile int cold = 0;
    public final Set<Integer> groups = Collections.synchronizedSet(new TreeSet<Integer>());
    public final List<Alarm> alarms = Collections.synchronizedList(new ArrayList<Alarm>());
    public volatile String name;
    public volatile String meshName;
    public volatile String meshPassword;
    /** True while it advertises and accepts connections. */
    public volatile boolean inRange = true;

    /** Every mesh command that reached this lamp, in order. */
    public final List<Command> received = Collections.synchronizedList(new ArrayList<Command>());
    /** Every raw write to its characteristics (uuid suffix "1912" etc. and bytes), in order. */
    public final List<String> writes = Collections.synchronizedList(new ArrayList<String>());

    /** The mesh name and password a lamp gets back from a factory reset (the app's AppConfig.meshName). */
    public static String factoryMeshName = AppConfig.meshName;
    public static String factoryMeshPassword = "123";

    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic notifyChar;
    private final BluetoothGattCharacteristic commandChar;
    private final BluetoothGattCharacteristic otaChar;
    private final BluetoothGattCharacteristic pairChar;
    private final SecureRandom random = new SecureRandom();

    // ---- the current connection (main thread)
    private LampLink link;
    private boolean loggedIn;
    private byte[] sessionKey;
    private String newMeshName;
    private String newMeshPassword;
    private int notifySequence;

    public LampStandIn(LampAir air, String mac, String meshName, String meshPassword, String name, int type) {
        this.air = air;
        this.mac = mac.toUpperCase(Locale.ROOT);
        this.meshName = meshName;
        this.meshPassword = meshPassword;
        this.name = name;
        this.type = type;
        byte[] address = BleUtils.parseMacBytes(true, this.mac);
        this.meshAddress = ((address[0] & 0xFF) << 8) | (address[1] & 0xFF);

        service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notifyChar = characteristic(NOTIFY_UUID, BluetoothGattCharacteristic.PROPERTY_READ
                | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        notifyChar.addDescriptor(new BluetoothGattDescriptor(CCCD_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        commandChar = characteristic(COMMAND_UUID, BluetoothGattCharacteristic.PROPERTY_READ
                | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
        otaChar = characteristic(OTA_UUID, BluetoothGattCharacteristic.PROPERTY_READ
                | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
        pairChar = characteristic(PAIR_UUID, BluetoothGattCharacteristic.PROPERTY_READ
                | BluetoothGattCharacteristic.PROPERTY_WRITE);
        if (air != null) air.add(this);
    }

    private BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.setValue(new byte[1]);
        service.addCharacteristic(c);
        return c;
    }

    /** The opcodes of received, in order. */
    public List<Integer> receivedOpcodes() {
        List<Integer> result = new ArrayList<>();
        synchronized (received) {
            for (Command c : received) result.add(c.opcode);
        }
        return result;
    }

    /** The commands of received with this opcode, in order. */
    public List<Command> received(int opcode) {
        List<Command> result = new ArrayList<>();
        synchronized (received) {
            for (Command c : received) if (c.opcode == opcode) result.add(c);
        }
        return result;
    }

    /** The alarm with this index, or null. */
    public Alarm alarm(int index) {
        synchronized (alarms) {
            for (Alarm a : alarms) if (a.index == index) return a;
        }
        return null;
    }

    /**
     * The advertisement (scan record) as BluetoothAdapter.LeScanCallback.onLeScan gets it: flags;
     * complete local name = mesh name; 16-bit service UUID; manufacturer data whose index 14
     * (counting from its type byte) holds the type and from 15 on the lamp name.
     */
    public synchronized byte[] scanRecord() {
        byte[] mesh = meshName.getBytes(StandardCharsets.UTF_8);
        byte[] lampName = name.getBytes(StandardCharsets.UTF_8);
        byte[] m = macBytes();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2); out.write(0x01); out.write(0x06);
        out.write(mesh.length + 1); out.write(0x09); out.write(mesh, 0, mesh.length);
        out.write(3); out.write(0x02); out.write(0x10); out.write(0x19);
        out.write(15 + lampName.length); out.write(0xFF);
        out.write(0x11); out.write(0x02);                                   // 1-2 vendor
        out.write(m[5]); out.write(m[4]); out.write(m[3]); out.write(m[2]); // 3-6 MAC
        out.write(0x01); out.write(0x00);                                   // 7-8 product
        out.write(0x01);                                                    // 9 status
        out.write(meshAddress & 0xFF); out.write(meshAddress >> 8);         // 10-11 address
        out.write(0); out.write(0);                                         // 12-13
        out.write(type);                                                    // 14 type
        out.write(lampName, 0, lampName.length);                            // 15.. name
        return out.toByteArray();
    }

    /** Its GATT service; a connection's discovered services are these very objects. */
    public BluetoothGattService gattService() {
        return service;
    }

    /** True while a central is connected and has logged in with the right mesh name/password. */
    public synchronized boolean isLoggedIn() {
        return link != null && loggedIn;
    }

    /** True while a central is connected. */
    public synchronized boolean isConnected() {
        return link != null;
    }

    /** Ends the link to the connected central, as a lamp going out of range would. */
    public void dropLink() {
        LampLink l;
        synchronized (this) {
            l = link;
        }
        if (l != null) l.drop();
    }

    /** Whether this lamp is in the same mesh as other (same name and password). */
    public boolean sameMesh(LampStandIn other) {
        return meshName.equals(other.meshName) && meshPassword.equals(other.meshPassword);
    }

    /** Whether a command to mesh address dst is for this lamp (0 = the lamp the app is on). */
    public boolean isFor(int dst, LampStandIn via) {
        if (dst == 0) return via == this;
        if (dst == 0xFFFF) return true;
        if ((dst & 0x8000) != 0) return groups.contains(dst & 0xFF);
        return dst == meshAddress;
    }

    // ---- the link to a central (called by the glue)

    /** A central connected; replies and notifications go to link. */
    public synchronized void onConnected(LampLink link) {
        this.link = link;
        loggedIn = false;
        sessionKey = null;
        newMeshName = null;
        newMeshPassword = null;
        notifyChar.getDescriptor(CCCD_UUID).setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        pairChar.setValue(new byte[1]);
    }

    /** The central went away: login and session key are forgotten. */
    public synchronized void onDisconnected(LampLink link) {
        if (this.link != link) return;
        this.link = null;
        loggedIn = false;
        sessionKey = null;
    }

    /** The central wrote value to characteristic (one of this lamp's own objects). */
    public void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (value == null) return;
        String uuid = characteristic.getUuid().toString();
        writes.add(uuid.substring(uuid.length() - 4) + ":" + BleUtils.bytesToHex(value));
        if (characteristic == pairChar) {
            onPairWrite(value);
        } else if (characteristic == commandChar) {
            onCommandPacket(value);
        } else if (characteristic == otaChar) {
            onOtaPacket(value);
        }
    }

    // ---- 1914: login and new mesh

    private synchronized void onPairWrite(byte[] value) {
        switch (value[0]) {
            case 0x0C: { // login: 0C, the app's random (8), proof (8)
                byte[] meshKey = TelinkCrypto.makeKey(meshName, meshPassword);
                byte[] appRandom = Arrays.copyOfRange(value, 1, 9);
                byte[] proof = first8(TelinkCrypto.encrypt(appRandom, meshKey));
                if (value.length < 17 || !Arrays.equals(proof, Arrays.copyOfRange(value, 9, 17))) {
                    loggedIn = false;
                    sessionKey = null;
                    pairChar.setValue(new byte[] {0x0E}); // login refused
                    return;
                }
                byte[] lampRandom = new byte[8];
                random.nextBytes(lampRandom);
                byte[] both = new byte[16];
                System.arraycopy(appRandom, 0, both, 0, 8);
                System.arraycopy(lampRandom, 0, both, 8, 8);
                sessionKey = bytes(TelinkCrypto.encrypt(meshKey, both));
                loggedIn = true;
                byte[] answer = new byte[17];
                answer[0] = 0x0D;
                System.arraycopy(lampRandom, 0, answer, 1, 8);
                System.arraycopy(first8(TelinkCrypto.encrypt(lampRandom, meshKey)), 0, answer, 9, 8);
                pairChar.setValue(answer);
                return;
            }
            case 0x04: // new mesh name, encrypted with the session key
                if (loggedIn && value.length >= 17) newMeshName = text(decryptBlock(sessionKey, Arrays.copyOfRange(value, 1, 17)));
                return;
            case 0x05: // new mesh password
                if (loggedIn && value.length >= 17) newMeshPassword = text(decryptBlock(sessionKey, Arrays.copyOfRange(value, 1, 17)));
                return;
            case 0x06: // long-term key: the new mesh takes effect
                if (loggedIn && value.length >= 17 && newMeshName != null && newMeshPassword != null) {
                    meshName = newMeshName;
                    meshPassword = newMeshPassword;
                    newMeshName = null;
                    newMeshPassword = null;
                    pairChar.setValue(new byte[] {0x07}); // mesh set
                } else {
                    pairChar.setValue(new byte[] {0x0E});
                }
                return;
            default:
        }
    }

    // ---- 1913: firmware upgrade packets

    /** The firmware image the last finished upgrade delivered (every packet checked), or null. */
    public volatile byte[] firmware;
    /** OTA packets on 1913 that did not check out (CRC, packet order, end index). */
    public volatile int badOtaPackets;
    private final ByteArrayOutputStream otaImage = new ByteArrayOutputStream();
    private int otaNext;

    /**
     * A packet is [index lo, index hi, 16 image bytes, CRC-16 lo, hi] (CRC poly 0xA001, init 0xFFFF,
     * over the first 18 bytes); index 0 starts a new image. The end is [last index lo, hi, and its
     * complement lo, hi]: then the image is taken as firmware.
     */
    protected synchronized void onOtaPacket(byte[] value) {
        int index = (value[0] & 0xFF) | (value[1] & 0xFF) << 8;
        if (value.length == 20) {
            int crc = OtaManager.crc16(value, 18);
            if (index == 0) {
                otaImage.reset();
                otaNext = 0;
            }
            if (crc != ((value[18] & 0xFF) | (value[19] & 0xFF) << 8) || index != otaNext) {
                badOtaPackets++;
                return;
            }
            otaImage.write(value, 2, 16);
            otaNext++;
        } else if (value.length == 4 && otaNext > 0 && index == otaNext - 1
                && ((value[2] & 0xFF) | (value[3] & 0xFF) << 8) == (~index & 0xFFFF)) {
            firmware = otaImage.toByteArray();
        } else {
            badOtaPackets++;
        }
    }

    // ---- 1912: mesh commands

    /**
     * [sn0 sn1 sn2][MIC 2][dst lo, dst hi, opcode, 11 02, params] with MIC and the rest under the
     * session key, nonce [mac5 mac4 mac3 mac2 01 sn0 sn1 sn2] of this (the connected) lamp.
     */
    private void onCommandPacket(byte[] packet) {
        Command command;
        synchronized (this) {
            if (!loggedIn || packet.length < 10) return;
            byte[] m = macBytes();
            int[] nonce = {m[5] & 0xFF, m[4] & 0xFF, m[3] & 0xFF, m[2] & 0xFF, 1,
                    packet[0] & 0xFF, packet[1] & 0xFF, packet[2] & 0xFF};
            byte[] sealed = Arrays.copyOfRange(packet, 5, packet.length);
            int[] plain = TelinkCrypto.decrypt(ints(sessionKey), nonce, new byte[packet.length - 3], 2,
                    sealed, (byte) sealed.length);
            if (plain[0] != (packet[3] & 0xFF) || plain[1] != (packet[4] & 0xFF)) return;
            int dst = plain[2] | (plain[3] << 8);
            byte[] params = new byte[sealed.length - 5];
            for (int i = 0; i < params.length; i++) params[i] = (byte) plain[7 + i];
            command = new Command(dst, plain[4], params);
        }
        List<LampStandIn> mesh = air != null ? air.meshOf(this) : Collections.singletonList(this);
        for (LampStandIn lamp : mesh) {
            if (lamp.isFor(command.dst, this)) {
                lamp.received.add(command);
                lamp.apply(command, this);
            }
        }
    }

    /**
     * Applies one mesh command to this lamp's state; replies go back through via, the lamp the
     * app is connected to. One case per opcode.
     */
    protected void apply(Command c, LampStandIn via) {
        byte[] p = c.params;
        switch (c.opcode) {
            case 0xD0: // on/off: 01/00, 01 00
                on = p[0] != 0;
                break;
            case 0xD2: // brightness
                brightness = p[0] & 0xFF;
                break;
            case 0xE2: // 04 00 warm cold: colour temperature
                if (p[0] == 0x04) {
                    warm = p[2] & 0xFF;
                    cold = p[3] & 0xFF;
                }
                break;
            case 0xF3: // 02 brightness warm cold: a scene's light (preset or saved view), lamp on
                if (p[0] == 0x02) {
                    on = true;
                    brightness = p[1] & 0xFF;
                    warm = p[2] & 0xFF;
                    cold = p[3] & 0xFF;
                }
                break;
            case 0xEA: // status query
                via.notifyFrom(this, 0xEB, new byte[] {p.length > 0 ? p[0] : 0, (byte) brightness,
                        (byte) cold, (byte) warm, (byte) (on ? 1 : 2)});
                break;
            case 0xD7: // group: 01 add / 00 remove, group address lo, hi (0x80)
                if (p[0] == 1) groups.add(p[1] & 0xFF);
                else groups.remove(p[1] & 0xFF);
                break;
            case 0xE5: // alarms: 00 add, 01 delete, 02 edit, 03 enable, 04 disable
                alarmCommand(p);
                break;
            case 0xE6: // alarm query: one reply per alarm, each with the count in its last byte
                replyAlarms(via);
                break;
            case 0xF0: // new lamp name
                name = text(p);
                break;
            case 0xE4: // the time: year lo, hi, month, day, hour, minute, second
                break;
            case 0xF4: // factory reset: back to the factory mesh, the app is sent away
                meshName = factoryMeshName;
                meshPassword = factoryMeshPassword;
                groups.clear();
                alarms.clear();
                dropLink();
                break;
            default:
        }
    }

    private void alarmCommand(byte[] p) {
        int sub = p[0] & 0xFF;
        int index = p[1] & 0xFF;
        synchronized (alarms) {
            Alarm alarm = alarm(index);
            switch (sub) {
                case 0:
                    alarm = new Alarm();
                    alarm.index = index != 0 ? index : nextAlarmIndex();
                    fillAlarm(alarm, p);
                    alarms.add(alarm);
                    break;
                case 1:
                    if (alarm != null) alarms.remove(alarm);
                    break;
                case 2:
                    if (alarm != null) fillAlarm(alarm, p);
                    break;
                case 3:
                    if (alarm != null) alarm.cmd |= 0x80;
                    break;
                case 4:
                    if (alarm != null) alarm.cmd &= 0x7F;
                    break;
                default:
            }
        }
    }

    private int nextAlarmIndex() {
        int index = 1;
        while (alarm(index) != null) index++;
        return index;
    }

    private static void fillAlarm(Alarm alarm, byte[] p) {
        alarm.cmd = p[2] & 0xFF;
        alarm.month = p[3] & 0xFF;
        alarm.day = p[4] & 0xFF;
        alarm.hour = p[5] & 0xFF;
        alarm.minute = p[6] & 0xFF;
        alarm.second = p[7] & 0xFF;
        alarm.scene = p.length > 8 ? p[8] & 0xFF : 0;
    }

    private void replyAlarms(LampStandIn via) {
        List<Alarm> list;
        synchronized (alarms) {
            list = new ArrayList<>(alarms);
        }
        if (list.isEmpty()) {
            via.notifyFrom(this, 0xE7, new byte[] {(byte) 0xA5, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        }
        for (Alarm a : list) {
            via.notifyFrom(this, 0xE7, new byte[] {(byte) 0xA5, (byte) a.index, (byte) a.cmd, (byte) a.month,
                    (byte) a.day, (byte) a.hour, (byte) a.minute, (byte) a.second, (byte) a.scene, (byte) list.size()});
        }
    }

    /**
     * Sends a notification on 1911 from source (this lamp or one reached through it):
     * [sn0 sn1 sn2][src lo, hi][MIC 2][opcode, 11 02, params (10)], MIC and the rest under the
     * session key, nonce [mac5 mac4 mac3 sn0 sn1 sn2 src lo src hi].
     */
    public synchronized void notifyFrom(LampStandIn source, int opcode, byte[] params) {
        if (link == null || !loggedIn || !Arrays.equals(notifyChar.getDescriptor(CCCD_UUID).getValue(),
                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) return;
        byte[] plain = new byte[13];
        plain[0] = (byte) opcode;
        plain[1] = 0x11;
        plain[2] = 0x02;
        System.arraycopy(params, 0, plain, 3, Math.min(params.length, 10));
        notifySequence = (notifySequence + 1) & 0xFFFFFF;
        byte[] packet = new byte[20];
        packet[0] = (byte) notifySequence;
        packet[1] = (byte) (notifySequence >> 8);
        packet[2] = (byte) (notifySequence >> 16);
        packet[3] = (byte) source.meshAddress;
        packet[4] = (byte) (source.meshAddress >> 8);
        byte[] m = macBytes();
        int[] nonce = {m[5] & 0xFF, m[4] & 0xFF, m[3] & 0xFF, packet[0] & 0xFF, packet[1] & 0xFF,
                packet[2] & 0xFF, packet[3] & 0xFF, packet[4] & 0xFF};
        int[] sealed = TelinkCrypto.encrypt(ints(sessionKey), nonce, new byte[15], 2, plain, (byte) plain.length);
        for (int i = 0; i < 15; i++) packet[5 + i] = (byte) sealed[i];
        link.notify(notifyChar, packet);
    }

    // ---- helpers

    private byte[] macBytes() {
        return BleUtils.hexStringToBytes(mac.replace(":", ""));
    }

    /** One AES block decrypted in Telink byte order (key, input and output byte-reversed). */
    private static byte[] decryptBlock(byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(reverse(key), "AES"));
            return reverse(cipher.doFinal(reverse(data)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] reverse(byte[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) result[i] = data[data.length - 1 - i];
        return result;
    }

    private static byte[] first8(int[] values) {
        return Arrays.copyOf(bytes(values), 8);
    }

    private static byte[] bytes(int[] values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) result[i] = (byte) values[i];
        return result;
    }

    private static int[] ints(byte[] values) {
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) result[i] = values[i] & 0xFF;
        return result;
    }

    /** Bytes up to the first zero, as UTF-8. */
    private static String text(byte[] data) {
        int n = 0;
        while (n < data.length && data[n] != 0) n++;
        return new String(data, 0, n, StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return "Lamp " + name + " " + mac + String.format(" @%04X", meshAddress) + " mesh " + meshName
                + (on ? " on " : " off ") + brightness + " warm " + warm + " cold " + cold + " groups " + groups;
    }
}
