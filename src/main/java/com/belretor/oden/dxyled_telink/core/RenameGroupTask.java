/*
 * Renames a group index within a mesh by posting the mesh name, group index, new group name and
 * freshTime to the server as a form. An offline record with the same values is saved before the
 * request and deleted only after the request returns, so a failed request leaves the record
 * stored. Completion is reported through the static DeviceController.callback, which the other
 * group tasks also use.
 */
package com.belretor.oden.dxyled_telink.core;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.model.sqltab.GroupInfoOfflineTab;

import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

final class RenameGroupTask implements Runnable {
    final String meshName;
    final int groupIndex;
    final String groupName;
    final long freshTime;

    RenameGroupTask(String meshName, int groupIndex, String groupName, long freshTime) {
        this.meshName = meshName;
        this.groupIndex = groupIndex;
        this.groupName = groupName;
        this.freshTime = freshTime;
    }

    @Override
    public void run() {
        RestTemplate restTemplate = new RestTemplate();
        //支持String类的转换
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new MappingJacksonHttpMessageConverter());

        MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
        map.add("mesh_name", meshName);
        // The int goes out as decimal text; for example, 3 is sent as "3".
        map.add("group_index", groupIndex + "");
        map.add("group_name", groupName);
        map.add("fresh_time", freshTime + "");

        // This call uses the (String, int, String, long) constructor, which matches the order of
        // the form fields above.
        GroupInfoOfflineTab offlineData = new GroupInfoOfflineTab(meshName, groupIndex, groupName, freshTime);

        GroupSqlSync.saveOfflineData(offlineData);

        try {
            String str = restTemplate.postForObject("http://restful.lighting.example/LightRestful/blueHub/renameGroup", map, String.class);
            // onDone fires whenever a reply returns, whatever its content.
            if (DeviceController.callback != null) {
                DeviceController.callback.onDone();
            }

            // Skipped on RestClientException, which keeps the offline record.
            GroupSqlSync.deleteOfflineData(offlineData);

            LogUtil.log("[IotClass] renameGroup: " + str);
        } catch (RestClientException e) {
            LogUtil.log("[IotClass] renameGroup RestClientException e");
        }
    }
}
