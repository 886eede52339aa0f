/*
 * Removes a device, identified by Bluetooth MAC, from a group index within a mesh on the server.
 * As a local fallback, an offline record of the change is saved before the request and deleted
 * only after the request returns. If the request throws, the record stays stored locally.
 * Completion is reported through the static DeviceController.callback rather than a per-task
 * callback.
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

final class DeleteBleFromGroupTask implements Runnable {
    final String blueMac;
    final String meshName;
    final int groupIndex;
    /**
     * Sent to the server as text and also kept in the offline record.
     */
    final long freshTime;

    DeleteBleFromGroupTask(String blueMac, String meshName, int groupIndex, long freshTime) {
        this.blueMac = blueMac;
        this.meshName = meshName;
        this.groupIndex = groupIndex;
        this.freshTime = freshTime;
    }

    @Override
    public void run() {
        RestTemplate restTemplate = new RestTemplate();
        //支持String类的转换
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        //其他类的转换
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new MappingJacksonHttpMessageConverter());

        MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
        map.add("blue_mac", blueMac);
        map.add("mesh_name", meshName);
        // Concatenating with "" turns the int and the long into strings, because the form map
        // holds only strings; for example, 2 is sent as "2".
        map.add("group_index", groupIndex + "");
        map.add("fresh_time", freshTime + "");

        //存离线数据
        GroupInfoOfflineTab offlineData = new GroupInfoOfflineTab(meshName, blueMac, groupIndex, freshTime);
        // Saved before the network call so that the change is kept even if the request fails.
        GroupSqlSync.saveOfflineData(offlineData);

        try {
            String str = restTemplate.postForObject("http://restful.lighting.example/LightRestful/blueHub/deleteItem", map, String.class);
            // onDone fires for any reply that returns, whatever its content, because the reply is
            // not parsed.
            if (DeviceController.callback != null) {
                DeviceController.callback.onDone();
            }

            LogUtil.log("[IotClass] deleteBleFromGroup: " + str);

            // Reached only when postForObject returned without a RestClientException.
            GroupSqlSync.deleteOfflineData(offlineData);

        } catch (RestClientException e) {
            LogUtil.log("[IotClass] deleteBleFromGroup RestClientException e");
        }
    }
}
