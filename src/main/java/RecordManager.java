import javax.microedition.rms.RecordStore;

public class RecordManager {

/*
    ------
    exists
    ------
 */

    // exists: is there a record store of that name
    public static boolean exists(String name) {
        String names[] = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++)
            if (names[i].equals(name))
                return true;
        return false;
    }

/*
    ---------
    load/save
    ---------
 */

    // load: read the one record of a store
    public static byte[] load(String name) {
        byte data[] = null;
        try {
            RecordStore rs = RecordStore.openRecordStore(name, false);
            data = rs.getRecord(1);
            rs.closeRecordStore();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return data;
    }

    // save: write data as the one record of a store, creating it if needed
    public static void save(byte data[], String name) {
        try {
            RecordStore rs = RecordStore.openRecordStore(name, true);
            if (rs.getNumRecords() == 0)
                rs.addRecord(data, 0, data.length);
            else
                rs.setRecord(1, data, 0, data.length);
            rs.closeRecordStore();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
