/*
 * Reads the serving cell's identity from the TelephonyManager and turns it into JSON. The
 * constructor gets the TelephonyManager and registers a listener only when the permission named by
 * STRINGS[0] is granted. collectCellInfo calls updateCellLocation to refresh the shared fields
 * (cid, lac, mcc, mnc, network and carrier names, CDMA ids). It then reads id pairs from
 * getNeighborCids and builds up to three cell objects. On CDMA phones that array is replaced by
 * the single object that fetchCdmaCellJson formats through CellInfo. Each successful CDMA read
 * also appends a CellInfo to cellRecords, which this class only ever adds to.
 */
package cn.jpush.android.cell;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.util.ActionUtils;
import cn.jpush.android.util.Logger2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CellLocationCollector {
    private static final String[] STRINGS;
    private int baseStationId;
    private int cid;
    private Context context;
    /**
     * Text of the most recent CDMA CellInfo, written by fetchCdmaCellJson and updateCellLocation.
     */
    private String lastJson;
    private boolean isGsm = false;
    private boolean isCdma = false;
    private int lac = 0;
    private double latitude = 0.0d;
    private double longitude = 0.0d;
    private int mcc = 0;
    private int mnc = 0;
    private int networkId = 0;
    private int systemId = 0;
    private String networkType = "";
    private String carrierInfo = "";
    private String operatorName = "";
    private ArrayList<CellInfo> cellRecords = new ArrayList<>();
    private TelephonyManager telephonyManager = null;
    private PhoneStateListener stateListener = null;
    /**
     * Package-visible, and placed as the second value of the serving-cell pair in getNeighborCids.
     */
    int psc = 0;

    static {
        // Entries are looked up by fixed index. Index 0 is passed to every permission check, 25 to
        // getSystemService, and others serve as JSON keys, log text and method names for
        // reflection.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
    }

    // XOR-decodes a string with a rotating five-value key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Returns CellInfo text for a CDMA cell, or null when the permission is missing, the phone is
     * not CDMA, the location is not a CdmaCellLocation, or any call throws. A null context skips
     * the permission check.
     */
    private String fetchCdmaCellJson() {
        String json;
        if (this.context != null && !ActionUtils.hasPermission(this.context, STRINGS[0])) {
            return null;
        }
        String result = null;
        try {
            CellLocation cellLocation = this.telephonyManager.getCellLocation();
            String networkOperator = this.telephonyManager.getNetworkOperator();
            int length = networkOperator.length();
            // Only a five-character operator code is split, e.g. "46001" gives mcc 460 and mnc 1.
            // Any other length keeps the previous mcc and mnc.
            if (length == 5) {
                this.mcc = Integer.parseInt(networkOperator.substring(0, 3));
                this.mnc = Integer.parseInt(networkOperator.substring(3, length));
            }
            // 2 is TelephonyManager.PHONE_TYPE_CDMA. For any other type, result stays null.
            if (this.telephonyManager.getPhoneType() == 2) {
                if ((cellLocation instanceof CdmaCellLocation) && cellLocation != null) {
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                    // CDMA base station coordinates are given in quarter seconds
                    this.latitude = cdmaCellLocation.getBaseStationLatitude() / 14400.0d;
                    this.longitude = cdmaCellLocation.getBaseStationLongitude() / 14400.0d;
                    this.systemId = cdmaCellLocation.getSystemId();
                    this.baseStationId = cdmaCellLocation.getBaseStationId();
                    this.networkId = cdmaCellLocation.getNetworkId();
                    new StringBuilder().append(this.systemId);
                    Logger2.info();
                    new StringBuilder().append(this.baseStationId);
                    Logger2.info();
                    new StringBuilder().append(this.networkId);
                    Logger2.info();
                    CellInfo cellInfo = new CellInfo();
                    cellInfo.setBaseStationId(this.baseStationId);
                    cellInfo.setNetworkId(this.networkId);
                    cellInfo.setSystemId(this.systemId);
                    // Parses the operator code again instead of using this.mcc. A code shorter
                    // than three characters throws here, and the catch makes the method return
                    // null.
                    cellInfo.setMcc(Integer.parseInt(networkOperator.substring(0, 3)));
                    cellInfo.setLabel(STRINGS[1]);
                    this.cellRecords.add(cellInfo);
                    new StringBuilder().append(cellInfo.getBaseStationId());
                    Logger2.debug();
                    this.lastJson = cellInfo.toString();
                    json = this.lastJson;
                } else {
                    json = null;
                }
                result = json;
            }
        } catch (Exception e) {
        }
        return result;
    }

    // Returns false when no cell location is available at all
    private boolean updateCellLocation() {
        CellLocation cellLocation;
        try {
            cellLocation = this.telephonyManager.getCellLocation();
        } catch (Exception e) {
            cellLocation = null;
            Logger2.printException();
        }
        if (cellLocation == null) {
            String[] tagAndMessage = {STRINGS[12], STRINGS[13]};
            Logger2.warnWithTag(tagAndMessage[0], tagAndMessage[1]);
            return false;
        }
        // The fields are reset only after a location is known to exist, so a false return keeps
        // the old values. Latitude, longitude, systemId, baseStationId and networkId are not reset
        // and carry over from earlier reads.
        this.isGsm = false;
        this.isCdma = false;
        this.cid = 0;
        this.lac = 0;
        this.mcc = 0;
        this.mnc = 0;
        this.networkType = "";
        this.carrierInfo = "";
        this.operatorName = "";
        // Without the permission only the reset values remain and true is still returned, so
        // collectCellInfo continues with cid 0.
        if (this.context == null || ActionUtils.hasPermission(this.context, STRINGS[0])) {
            CellLocation currentLocation = null;
            try {
                currentLocation = this.telephonyManager.getCellLocation();
            } catch (Exception e) {
                Logger2.printException();
            }
            // A second read can still come back null. The reset fields stay as they are and true
            // is returned.
            if (currentLocation == null) {
                Logger2.verbose();
                return true;
            }
            this.operatorName = this.telephonyManager.getNetworkOperatorName();
            this.networkType = ActionUtils.getNetworkTypeName(this.telephonyManager.getNetworkType());
            this.carrierInfo = ActionUtils.getCarrierInfo(this.context);
            new StringBuilder(STRINGS[21]).append(this.networkType).append(STRINGS[7]).append(this.operatorName).append(STRINGS[14]).append(this.carrierInfo);
            Logger2.verbose();
            int phoneType = 0;
            try {
                // If getPhoneType throws, phoneType stays 0 and the CDMA block below is skipped.
                phoneType = this.telephonyManager.getPhoneType();
                if (currentLocation instanceof GsmCellLocation) {
                    this.isGsm = true;
                    GsmCellLocation gsmCellLocation = (GsmCellLocation) currentLocation;
                    this.cid = gsmCellLocation.getCid();
                    this.lac = gsmCellLocation.getLac();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String networkOperator = this.telephonyManager.getNetworkOperator();
                int length = networkOperator.length();
                // Here any code longer than three characters is split, unlike the five-character
                // rule elsewhere, e.g. "310260" gives mcc 310 and mnc 260.
                if (length > 3) {
                    this.mcc = Integer.parseInt(networkOperator.substring(0, 3));
                    this.mnc = Integer.parseInt(networkOperator.substring(3, length));
                }
                if (phoneType == 2) {
                    if (currentLocation instanceof CdmaCellLocation) {
                        CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) currentLocation;
                        this.latitude = cdmaCellLocation.getBaseStationLatitude() / 14400.0d;
                        this.longitude = cdmaCellLocation.getBaseStationLongitude() / 14400.0d;
                        this.systemId = cdmaCellLocation.getSystemId();
                        this.baseStationId = cdmaCellLocation.getBaseStationId();
                        this.networkId = cdmaCellLocation.getNetworkId();
                        new StringBuilder(STRINGS[15]).append(this.systemId).append(STRINGS[20]).append(this.baseStationId).append(STRINGS[18]).append(this.networkId);
                        Logger2.info();
                        CellInfo cellInfo = new CellInfo();
                        cellInfo.setBaseStationId(this.baseStationId);
                        cellInfo.setNetworkId(this.networkId);
                        cellInfo.setSystemId(this.systemId);
                        if (networkOperator != null && networkOperator.length() >= 3) {
                            cellInfo.setMcc(Integer.parseInt(networkOperator.substring(0, 3)));
                        }
                        cellInfo.setLabel(STRINGS[1]);
                        this.cellRecords.add(cellInfo);
                        new StringBuilder(STRINGS[8]).append(cellInfo.getBaseStationId());
                        Logger2.debug();
                        this.lastJson = cellInfo.toString();
                    } else {
                        // Read CDMA values reflectively from other CellLocation implementations
                        Class<?> cls = currentLocation.getClass();
                        // A missing method or a non-Integer result throws and is caught below,
                        // which leaves isCdma false.
                        Method method = cls.getMethod(STRINGS[23], new Class[0]);
                        Method method2 = cls.getMethod(STRINGS[2], new Class[0]);
                        Method method3 = cls.getMethod(STRINGS[17], new Class[0]);
                        this.baseStationId = ((Integer) method.invoke(currentLocation, new Object[0])).intValue();
                        this.systemId = ((Integer) method2.invoke(currentLocation, new Object[0])).intValue();
                        this.networkId = ((Integer) method3.invoke(currentLocation, new Object[0])).intValue();
                        Method method4 = cls.getMethod(STRINGS[9], new Class[0]);
                        Method method5 = cls.getMethod(STRINGS[4], new Class[0]);
                        // These coordinates are stored as returned, without the division by 14400
                        // applied to CdmaCellLocation.
                        this.latitude = ((Integer) method4.invoke(currentLocation, new Object[0])).intValue();
                        this.longitude = ((Integer) method5.invoke(currentLocation, new Object[0])).intValue();
                    }
                    // Reached only when the whole CDMA block finishes without an exception.
                    this.isCdma = true;
                }
            } catch (Exception e) {
                Logger2.printException();
            }
        } else {
            Logger2.warn();
        }
        return true;
    }

    public CellLocationCollector(Context context) {
        this.context = null;
        this.context = context;
        // telephonyManager is assigned only when this check passes; otherwise it stays null for
        // every later method.
        if (ActionUtils.hasPermission(context, STRINGS[0])) {
            try {
                this.stateListener = new CellStateListener(this);
                this.telephonyManager = (TelephonyManager) context.getSystemService(STRINGS[25]);
                // Mask 18 combines LISTEN_SIGNAL_STRENGTHS (2) and LISTEN_CELL_LOCATION (16).
                this.telephonyManager.listen(this.stateListener, 18);
            } catch (Exception e) {
                Logger2.printError();
            }
        }
    }

    /**
     * Returns an empty array when no serving cid is known, and just the cid when there are no
     * neighbours. Otherwise it returns cid and psc followed by a cid and rssi pair for each
     * accepted neighbour.
     */
    public final int[] getNeighborCids() {
        if (this.cid == 0) {
            return new int[0];
        }
        List<NeighboringCellInfo> neighboringCellInfo = this.telephonyManager.getNeighboringCellInfo();
        if (neighboringCellInfo == null || neighboringCellInfo.size() == 0) {
            return new int[]{this.cid};
        }
        // Pairs of cell id and signal strength, starting with the serving cell
        int[] cells = new int[(neighboringCellInfo.size() * 2) + 2];
        cells[0] = this.cid;
        cells[1] = this.psc;
        int count = 2;
        for (NeighboringCellInfo info : neighboringCellInfo) {
            int cid = info.getCid();
            // Ids of 0 or below and 65535 are skipped. For example, three neighbours with one at
            // 65535 allocate 8 slots and return 6 values.
            if (cid > 0 && cid != 65535) {
                int next = count + 1;
                cells[count] = cid;
                count = next + 1;
                cells[next] = info.getRssi();
            }
        }
        int[] result = new int[count];
        System.arraycopy(cells, 0, result, 0, count);
        return result;
    }

    public final int getBaseStationId() {
        return this.baseStationId;
    }

    public final boolean isGsm() {
        return this.isGsm;
    }

    public final boolean isCdma() {
        return this.isCdma;
    }

    public final float getSignalLevel() {
        // Every path returns the same constant. The GSM branch only adds a neighbour read first.
        if (this.isCdma) {
            return 1.06535322E9f;
        }
        if (this.isGsm) {
            getNeighborCids();
        }
        return 1.06535322E9f;
    }

    /**
     * Same CDMA read as fetchCdmaCellJson, but it returns CellInfo.toJsonArray(). Any exception is
     * printed and turned into null.
     */
    public final JSONArray getCellJsonArray() {
        if (this.context != null && !ActionUtils.hasPermission(this.context, STRINGS[0])) {
            return null;
        }
        try {
            CellLocation cellLocation = this.telephonyManager.getCellLocation();
            String networkOperator = this.telephonyManager.getNetworkOperator();
            int length = networkOperator.length();
            if (length == 5) {
                this.mcc = Integer.parseInt(networkOperator.substring(0, 3));
                this.mnc = Integer.parseInt(networkOperator.substring(3, length));
            }
            // Only a CDMA phone type together with a CdmaCellLocation gets past this line.
            if (this.telephonyManager.getPhoneType() != 2 || !(cellLocation instanceof CdmaCellLocation) || cellLocation == null) {
                return null;
            }
            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
            // 14400 quarter-seconds make one degree, so a raw value of 1440000 becomes 100.0.
            this.latitude = cdmaCellLocation.getBaseStationLatitude() / 14400.0d;
            this.longitude = cdmaCellLocation.getBaseStationLongitude() / 14400.0d;
            this.systemId = cdmaCellLocation.getSystemId();
            this.baseStationId = cdmaCellLocation.getBaseStationId();
            this.networkId = cdmaCellLocation.getNetworkId();
            new StringBuilder().append(this.systemId);
            Logger2.info();
            new StringBuilder().append(this.baseStationId);
            Logger2.info();
            new StringBuilder().append(this.networkId);
            Logger2.info();
            CellInfo cellInfo = new CellInfo();
            cellInfo.setBaseStationId(this.baseStationId);
            cellInfo.setNetworkId(this.networkId);
            cellInfo.setSystemId(this.systemId);
            cellInfo.setMcc(Integer.parseInt(networkOperator.substring(0, 3)));
            cellInfo.setLabel(STRINGS[1]);
            this.cellRecords.add(cellInfo);
            return cellInfo.toJsonArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final JSONArray collectCellInfo() {
        // False means no cell location could be read at all.
        if (!updateCellLocation()) {
            return null;
        }
        JSONArray cells = new JSONArray();
        int[] neighborCids = getNeighborCids();
        // The serving cell's lac, mcc and mnc go into every entry, neighbours included.
        long cellLac = (long) this.lac;
        int cellMcc = this.mcc;
        int cellMnc = this.mnc;
        // Fewer than two values (no cid, or a cid with no neighbours) becomes one pair of the
        // current cid and -60, so the loop runs at least once.
        if (neighborCids.length < 2) {
            neighborCids = new int[]{this.cid, -60};
        }
        // Steps over pairs and stops after index 4, so at most three cells are built: the serving
        // cell and two neighbours.
        for (int index = 0; index < neighborCids.length && index <= 4; index += 2) {
            int next = index + 1;
            // Derived from the loop position, not from the pair. Index 0 gives next 1 and 1*2-113
            // = -111, index 2 gives -107, and index 4 gives -103.
            int rssi = (next >= 0 && next <= 31) ? (next * 2) - 113 : 0;
            try {
                JSONObject cell = new JSONObject();
                cell.put(STRINGS[16], neighborCids[index]);
                cell.put(STRINGS[6], cellLac);
                cell.put(STRINGS[10], cellMcc);
                cell.put(STRINGS[19], cellMnc);
                cell.put(STRINGS[22], rssi);
                cell.put(STRINGS[5], 0);
                cell.put(STRINGS[3], this.networkType);
                cell.put(STRINGS[24], this.carrierInfo);
                cell.put(STRINGS[11], this.operatorName);
                cells.put(cell);
            } catch (Exception e) {
                e.getMessage();
                Logger2.error();
            }
        }
        if (this.isCdma) {
            try {
                // On CDMA the built array is replaced by a single object. If fetchCdmaCellJson
                // returns null or text that doesn't parse, the exception is caught and the array
                // built above is kept.
                cells = new JSONArray().put(new JSONObject(fetchCdmaCellJson()));
            } catch (JSONException e) {
            } catch (NullPointerException e) {
            }
        }
        return cells;
    }
}
