package com.melmelin.xsj_users.model.facility;

import com.melmelin.xsj_users.model.BaseModel;

/**
 * 场地预约统计. No caller reads past the BaseModel fields (the detail screen takes the same data
 * from FacilityService.timeInfo).
 */
public class FacilitySiteStatisticModel extends BaseModel {
}
