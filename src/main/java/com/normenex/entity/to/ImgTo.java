/*
 * Holds one vehicle record's name, plate, ages and up to three photo paths, with a flag marking
 * the record as empty; all values except the flag are strings set and read through plain
 * accessors.
 */
package com.normenex.entity.to;

import com.selviro.ly.sdk.MessageDTO;

/**
 * 车辆相关信息
 * 
 */
public class ImgTo extends MessageDTO {
	/**
	 * 车辆名称
	 */
	private String vehicleName;

	/**
	 * 车牌
	 */
	private String vehicleNum;

	/**
	 * 车龄
	 */
	private String vehicleAge;

	/**
	 * 驾龄
	 */
	private String vehicleDriverAge;

	/**
	 * 车行照片1
	 */
	private String vehicleFilePathOne;

	/**
	 * 车行照片2
	 */
	private String vehicleFilePathTwo;

	/**
	 * 车行照片3
	 */
	private String vehicleFilePathThree;

	/**
	 * 该车行记录是否为空记录
	 */
	private boolean isEmpty;
	
	public String getVehicleName() {
		return vehicleName;
	}

	public String getVehicleNum() {
		return vehicleNum;
	}

	/**
	 * Vehicle and driving ages are strings here, so numeric comparisons need parsing by the
	 * caller.
	 */
	public String getVehicleAge() {
		return vehicleAge;
	}

	public String getVehicleDriverAge() {
		return vehicleDriverAge;
	}

	public String getVehicleFilePathOne() {
		return vehicleFilePathOne;
	}

	public String getVehicleFilePathTwo() {
		return vehicleFilePathTwo;
	}

	public String getVehicleFilePathThree() {
		return vehicleFilePathThree;
	}

	public void setVehicleName(String vehicleName) {
		this.vehicleName = vehicleName;
	}

	public void setVehicleNum(String vehicleNum) {
		this.vehicleNum = vehicleNum;
	}

	public void setVehicleAge(String vehicleAge) {
		this.vehicleAge = vehicleAge;
	}

	public void setVehicleDriverAge(String vehicleDriverAge) {
		this.vehicleDriverAge = vehicleDriverAge;
	}

	public void setVehicleFilePathOne(String vehicleFilePathOne) {
		this.vehicleFilePathOne = vehicleFilePathOne;
	}

	public void setVehicleFilePathTwo(String vehicleFilePathTwo) {
		this.vehicleFilePathTwo = vehicleFilePathTwo;
	}

	public void setVehicleFilePathThree(String vehicleFilePathThree) {
		this.vehicleFilePathThree = vehicleFilePathThree;
	}

	/**
	 * Follows the JavaBean boolean pattern, so the property exposed by isEmpty and setEmpty is
	 * named empty, not isEmpty. The primitive field starts false, so a freshly built ImgTo counts
	 * as non-empty until setEmpty(true) is called.
	 */
	public boolean isEmpty() {
		return isEmpty;
	}

	public void setEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}
}
