/*
 * Pairs a label's text with a picked flag for a selectable tag list.
 */
package com.normenex.entity.to;

import com.selviro.ly.sdk.MessageDTO;

public class ItemLabelTo extends MessageDTO {
	/**
	 * 标签名称
	 */
	private String labelContent;

	/**
	 * 该标签是否被勾选
	 */
	private boolean isPicked;

	public String getLabelContent() {
		return labelContent;
	}

	/**
	 * The bean property is picked; the primitive field starts false, so labels begin unpicked.
	 */
	public boolean isPicked() {
		return isPicked;
	}

	public void setLabelContent(String labelContent) {
		this.labelContent = labelContent;
	}

	public void setPicked(boolean isPicked) {
		this.isPicked = isPicked;
	}
}
