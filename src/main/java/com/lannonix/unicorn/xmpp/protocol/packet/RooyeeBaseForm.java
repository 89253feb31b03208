/*
 * Extends the Smack Form with helpers for fields looked up by name: adding a typed field only if
 * it is absent, reading a field's first value, and setting the hidden FORM_TYPE field. Subclasses
 * call addField before setAnswer so that the answered field exists.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.packet.DataForm;

public class RooyeeBaseForm extends Form {
	public static final String FORM_TYPE = "FORM_TYPE";

	public RooyeeBaseForm(DataForm dataForm) {
		super(dataForm);
	}

	public RooyeeBaseForm(String formType) {
		super(formType.toString());
	}

	public RooyeeBaseForm(Form form) {
		super(form.getDataFormToSend());
	}

	public String getFieldFormType() {
		return getFieldValue(FORM_TYPE);
	}

	public void setFieldFormType(String value) {
		addField(FORM_TYPE, "hidden");
		setAnswer(FORM_TYPE, value);
	}

	protected static boolean parseBoolean(String value) {
		// Only the exact strings 1 and true count as true; "TRUE", "0" or null give false.
		return "1".equals(value) || "true".equals(value);
	}

	public String getFieldValue(String field) {
		FormField formField = getField(field);
		if (formField == null) {
			return null;
		}
		Iterator<String> values = formField.getValues();
		// Returns null both when the field is missing and when it has no values.
		return values.hasNext() ? values.next() : null;
	}

	public Iterator<String> getFieldValues(String field) {
		FormField formField = getField(field);
		return formField == null ? null : formField.getValues();
	}

	public void addField(String nodeField, String type) {
		String fieldName = nodeField;
		// A field already present keeps its existing type and values; the call then does nothing.
		if (getField(fieldName) == null) {
			FormField field = new FormField(fieldName);
			field.setType(type);
			addField(field);
		}
	}

	public List<String> getListSingle(String value) {
		// Wraps one value in a new mutable single-element list.
		List<String> list = new ArrayList<String>(1);
		list.add(value);
		return list;
	}
}
