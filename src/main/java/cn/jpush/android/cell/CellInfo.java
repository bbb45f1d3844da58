/*
 * Holds one cell's identifiers and renders them through a fixed format string. toJsonArray parses
 * that text as a JSON object and wraps it in a one-element array. Callers fill the fields with the
 * setters before calling toString or toJsonArray. Latitude and longitude have no setter, so they
 * are always formatted as 0.0.
 */
package cn.jpush.android.cell;

import cn.jpush.android.util.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CellInfo {
    /**
     * Set once in the static initializer. toString passes it seven values in this order: base
     * station id, mcc, network id, system id, label, latitude, longitude.
     */
    private static final String FORMAT;
    private int baseStationId;
    private int mcc;
    private int networkId;
    private double latitude = 0.0d;
    private double longitude = 0.0d;
    private int systemId = 0;
    private String label;

    static {
        // XOR-decodes the format string with a rotating five-value key
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        FORMAT = new String(chars).intern();
    }

    public final void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public final void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public final void setSystemId(int systemId) {
        this.systemId = systemId;
    }

    public final void setBaseStationId(int baseStationId) {
        this.baseStationId = baseStationId;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        try {
            return String.format(FORMAT, Integer.valueOf(this.baseStationId), Integer.valueOf(this.mcc), Integer.valueOf(this.networkId), Integer.valueOf(this.systemId), this.label, Double.valueOf(this.latitude), Double.valueOf(this.longitude));
        } catch (Exception e) {
            return "";
        }
    }

    public JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        try {
            // The formatted text must parse as a JSON object. A parse failure, including the empty
            // string from a failed format, makes the method return null instead of an array, so
            // callers must check for null.
            array.put(new JSONObject(toString()));
        } catch (JSONException e) {
            CellInfo.class.getSimpleName();
            e.getMessage();
            Logger2.error();
            array = null;
        }
        return array;
    }

    public final int getBaseStationId() {
        return this.baseStationId;
    }
}
