/*
 * Gson type token whose getType returns the generic List<GroupInfo> type used to parse the group
 * items.
 */
package com.belretor.oden.dxyled_telink.app.Service;

import com.belretor.oden.dxyled_telink.model.freeCloud.GroupInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class GroupInfoListType extends TypeToken<List<GroupInfo>> {

    final GroupSyncCallback syncCallback;

    GroupInfoListType(GroupSyncCallback syncCallback) {
        this.syncCallback = syncCallback;
    }

}
