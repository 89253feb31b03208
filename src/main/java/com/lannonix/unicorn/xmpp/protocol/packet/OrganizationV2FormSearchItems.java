/*
 * Builds or wraps a data form that asks for an organization search, carrying a node and a top
 * value as single text fields under a fixed form type. Each setter adds its field on first use and
 * then answers it, and each getter reads back the field's first value.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import com.lannonix.unicorn.xmpp.protocol.organization.OrganizationItem;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.packet.DataForm;

/**
 * 组织架构搜索请求，使用Form的格式提交节点和数量
 *
 */
public class OrganizationV2FormSearchItems extends RooyeeBaseForm {

	private List<OrganizationItem> items = new ArrayList<>();

	public OrganizationV2FormSearchItems() {
		super("submit");
		setFieldFormType("urn:xmpp:rooyee:organization:search:2");
	}

	/**
	 * Wraps a received form as-is; FORM_TYPE is not set here, so it keeps whatever the wrapped
	 * form carries.
	 */
	public OrganizationV2FormSearchItems(DataForm dataForm) {
		super(dataForm);
	}

	public void setNode(String node) {
		addField("org#node", "text-single");
		setAnswer("org#node", node);
	}

	public void setTop(String top) {
		addField("org#top", "text-single");
		setAnswer("org#top", top);
	}

	public String getNode() {
		return getFieldValue("org#node");
	}

	public String getTop() {
		return getFieldValue("org#top");
	}

	public void addItem(OrganizationItem item) {
		items.add(item);
	}
}
