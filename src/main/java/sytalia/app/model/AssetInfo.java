/*
 * Serializable holder of one asset, every field a String, so the whole object can go into an
 * Intent extra. Many values come as an id or code paired with a display name: group, type,
 * channel, usage, use status, organisation, manager and creating user. The getters mostly expose
 * the name side of each pair. Each of the create, purchase and update times has Begin and End
 * companions that are set alongside it.
 */
package sytalia.app.model;

import java.io.Serializable;

/** A fixed asset as the asset search answers it. */
public class AssetInfo implements Serializable {
    /**
     * All values are text as received: amounts, value and times are not parsed, so nothing here
     * checks that they are numbers or dates.
     */
    private String id, code, name, spec, amount, assetGroupId, assetGroupName, assetTypeId, assetTypeName, assetValue, channel, channelName,
            createTime, createTimeBegin, createTimeEnd, cuser, cuserName, memo, managerId, managerName, purchaseTime, purchaseTimeBegin,
            purchaseTimeEnd, status, updateTime, updateTimeBegin, updateTimeEnd, usageId, usageName, useStatus, useStatusName, orgId,
            orgName, images, typeDetail, dictType, usageAddress, typeName;

    /**
     * id and code are separate values, and both can be read back.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setSpec(String spec) { this.spec = spec; }
    public void setAmount(String amount) { this.amount = amount; }
    /**
     * Group id and group name are set separately; changing one does not touch the other.
     */
    public void setAssetGroupId(String assetGroupId) { this.assetGroupId = assetGroupId; }
    public String getAssetGroupName() { return assetGroupName; }
    public void setAssetGroupName(String assetGroupName) { this.assetGroupName = assetGroupName; }
    /**
     * Both the type id and the type name can be read, unlike most pairs here.
     */
    public String getAssetTypeId() { return assetTypeId; }
    public void setAssetTypeId(String assetTypeId) { this.assetTypeId = assetTypeId; }
    public String getAssetTypeName() { return assetTypeName; }
    public void setAssetTypeName(String assetTypeName) { this.assetTypeName = assetTypeName; }
    /**
     * assetValue is a String, so callers get the value as text and must parse it themselves.
     */
    public String getAssetValue() { return assetValue; }
    public void setAssetValue(String assetValue) { this.assetValue = assetValue; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getChannelName() { return channelName; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    /**
     * The Begin and End companions of createTime are settable only; they sit beside the single
     * createTime value.
     */
    public void setCreateTimeBegin(String createTimeBegin) { this.createTimeBegin = createTimeBegin; }
    public void setCreateTimeEnd(String createTimeEnd) { this.createTimeEnd = createTimeEnd; }
    public void setCuser(String cuser) { this.cuser = cuser; }
    public void setCuserName(String cuserName) { this.cuserName = cuserName; }
    public void setMemo(String memo) { this.memo = memo; }
    public void setManagerId(String managerId) { this.managerId = managerId; }
    public String getManagerName() { return managerName; }
    public void setManagerName(String managerName) { this.managerName = managerName; }
    /**
     * purchaseTime is returned as the same string that was set, with no formatting.
     */
    public String getPurchaseTime() { return purchaseTime; }
    public void setPurchaseTime(String purchaseTime) { this.purchaseTime = purchaseTime; }
    public void setPurchaseTimeBegin(String purchaseTimeBegin) { this.purchaseTimeBegin = purchaseTimeBegin; }
    public void setPurchaseTimeEnd(String purchaseTimeEnd) { this.purchaseTimeEnd = purchaseTimeEnd; }
    /**
     * status is a separate field from useStatus; only useStatusName gives the use status.
     */
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
    public void setUpdateTimeBegin(String updateTimeBegin) { this.updateTimeBegin = updateTimeBegin; }
    public void setUpdateTimeEnd(String updateTimeEnd) { this.updateTimeEnd = updateTimeEnd; }
    public void setUsageId(String usageId) { this.usageId = usageId; }
    public String getUsageName() { return usageName; }
    public void setUsageName(String usageName) { this.usageName = usageName; }
    /**
     * The code and the display name of the use status are independent fields.
     */
    public void setUseStatus(String useStatus) { this.useStatus = useStatus; }
    public String getUseStatusName() { return useStatusName; }
    public void setUseStatusName(String useStatusName) { this.useStatusName = useStatusName; }
    public void setOrgId(String orgId) { this.orgId = orgId; }
    public String getOrgName() { return orgName; }
    public void setOrgName(String orgName) { this.orgName = orgName; }
    /**
     * images is a single string, returned exactly as set.
     */
    public String getImages() { return images; }
    public void setImages(String images) { this.images = images; }
    /**
     * typeDetail, dictType and typeName are three separate strings, each with its own getter and
     * setter.
     */
    public String getTypeDetail() { return typeDetail; }
    public void setTypeDetail(String typeDetail) { this.typeDetail = typeDetail; }
    public String getDictType() { return dictType; }
    public void setDictType(String dictType) { this.dictType = dictType; }
    /**
     * usageAddress is independent of usageId and usageName.
     */
    public String getUsageAddress() { return usageAddress; }
    public void setUsageAddress(String usageAddress) { this.usageAddress = usageAddress; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
}
