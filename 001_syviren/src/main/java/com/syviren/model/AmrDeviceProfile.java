package com.syviren.model;

import com.syviren.tp.dto.AmrDeviceProfileDto;

/**
 * 表计profile数据 amr_device_profile
 */
public class AmrDeviceProfile extends AmrDeviceProfileDto {
}
