/*
 * Keeps an in-memory list of BLE devices in the mesh, loaded from the BleInMeshTab table, and
 * applies adds, renames and removals to both the list and the table. The list lives in a static
 * field shared with every caller. getInstance rebuilds the singleton, reloading the list, whenever
 * that field is null. Methods that work on the list do nothing while it is null.
 */
package com.belretor.oden.dxyled_telink.core;

import com.activeandroid.query.Delete;
import com.common.lib.util.log.TagLogger;
import com.belretor.oden.dxyled_telink.model.sqltab.BleInMeshTab;

import java.util.Iterator;
import java.util.List;

public class BleInMeshManager {
    private TagLogger log;
    /**
     * getTabs hands out this same list. updateBleName replaces the reference, so a list obtained
     * earlier no longer reflects later changes.
     */
    public static List<BleInMeshTab> tabs = null;
    private static BleInMeshManager instance = null;

    // Recreated when the cached list was dropped, so the tabs are reloaded from the database
    public static synchronized BleInMeshManager getInstance() {
        if(instance == null || tabs == null) {
            instance = new BleInMeshManager();
        }
        return instance;
    }

    private BleInMeshManager() {
        this.log = new TagLogger("[BleInMeshManager] ");
        tabs = BleInMeshTab.getAll();
    }

    /**
     * Devices are matched by address. A known address goes to refreshBle; an unknown one is saved
     * as a new row and appended. This method therefore never adds a second entry for an address
     * already in the list.
     */
    public void addOrUpdateBle(String bleName, String bleAddr) {
        if(tabs != null) {
            Iterator iterator = tabs.iterator();


           do {
                if(!iterator.hasNext()) {
                    log.info("addBleToMesh");
                    BleInMeshTab newTab = new BleInMeshTab(bleName, bleAddr);
                    newTab.save();
                    tabs.add(newTab);
                    return;
                }

                BleInMeshTab bleInMeshTab = (BleInMeshTab)iterator.next();
                if(bleInMeshTab.getBleAddr().equals(bleAddr)) {
                    refreshBle(bleInMeshTab, bleName, bleAddr);
                    return;
                }
            } while(true);
        }
    }

    /**
     * Does nothing when the name is unchanged. Otherwise it updates the in-memory entry and,
     * separately, the stored row looked up by address; the entry itself is not saved here.
     */
    public void refreshBle(BleInMeshTab bleInMeshTab, String bleName, String bleAddr) {
        if(!bleInMeshTab.getBleName().equals(bleName)) {
            log.info("refreshBle");
            bleInMeshTab.setBleName(bleName);
            bleInMeshTab.setBleAddr(bleAddr);
            BleInMeshTab storedTab = BleInMeshTab.getByAddr(bleAddr);
            if(storedTab != null) {
                storedTab.setBleName(bleName);
                storedTab.save();
            }
        }
    }

    public void updateBleName(String bleName, String bleAddr) {
        log.info("refreshBle");
        BleInMeshTab bleInMeshTab = BleInMeshTab.getByAddr(bleAddr);
        if(bleInMeshTab != null) {
            bleInMeshTab.setBleName(bleName);
            bleInMeshTab.save();
        }
        // Replaces the in-memory list with fresh table rows, so in-memory changes that were never
        // saved to the table are lost.
        tabs = BleInMeshTab.getAll();
    }

    public void removeBle(String bleAddr) {
        if(tabs != null) {
            // The table row is deleted first, then the first list entry with the same address is
            // removed.
            BleInMeshTab.deletByAddr(bleAddr);
            Iterator iterator = tabs.iterator();

            do {
                if(!iterator.hasNext()) {
                    return;
                }

                BleInMeshTab bleInMeshTab = (BleInMeshTab)iterator.next();
                if(bleInMeshTab.getBleAddr().equals(bleAddr)) {
                    tabs.remove(bleInMeshTab);
                    // Leaving the loop right after the removal avoids calling next on an iterator
                    // whose list was just changed, which would throw
                    // ConcurrentModificationException.
                    break;
                }
            } while(true);
        }
    }

    public void clearAll() {
        (new Delete()).from(BleInMeshTab.class).execute();
        if(tabs != null) {
            tabs.clear();
        }
    }

    public void uncheckAll() {
        if(tabs != null) {
            Iterator iterator = tabs.iterator();

            while(iterator.hasNext()) {
                BleInMeshTab bleInMeshTab = (BleInMeshTab)iterator.next();
                // Changes only the in-memory entries; nothing is saved to the table.
                bleInMeshTab.setIsChecked(false);
            }
        }
    }

    public List<BleInMeshTab> getTabs() {
        return tabs;
    }
}
