/*
 * Builds the "advance" message extension, which wraps an optional Rule. toXML nests the rule's own
 * XML inside the namespaced element, or writes an empty element when no rule is set.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class AdvanceMessageExtension implements PacketExtension {
	private Rule rule;


	public Rule getRule() {
		return rule;
	}


	public void setRule(Rule rule) {
		this.rule = rule;
	}


	@Override
	public String getElementName() {
		return "advance";
	}

	@Override
	public String getNamespace() {
		return "urn:xmpp:rooyee:advance:message:v1";
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<").append(getElementName()).append(" xmlns=\"")
				.append(getNamespace()).append("\">");

		if (rule != null)
			buf.append(rule.toXML());	
		buf.append("</").append(getElementName()).append(">");
		
		return buf.toString();
	}
	
	/**
	 * Holds an optional action attribute, a set of resources to match, and name/value extras; its
	 * toXML writes all three.
	 */
	public static class Rule {
		private String action;

		/**
		 * Being a set, adding the same resource twice yields one match-resource element. HashSet
		 * iteration means the element order is not fixed.
		 */
		private Set<String> matchResources = new HashSet<String>();
		private Map<String, String> extraMap = new HashMap<String, String>();

		public void addResource(String resource) {
			matchResources.add(resource);
		}

		/**
		 * A repeated name replaces the earlier value.
		 */
		public void addExtra(String name, String value) {
			extraMap.put(name, value);
		}
		
		public void addExtra(Map<String, String> extra) {
			extraMap.putAll(extra);
		}

		public Set<String> getMatchResources() {
			return matchResources;
		}
		
		public Map<String, String> getExtraMap() {
			return extraMap;
		}
		
		public String toXML() {
			StringBuilder buf = new StringBuilder();
			buf.append("<").append("rule");
			// The action attribute is left out when action is null or empty.
			if (!TextUtils.isEmpty(action)) {
				buf.append(" action=\"").append(action).append("\"");
			}
			buf.append(">");

			// Resource text is appended as given; extra names and values below pass through
			// StringUtils.escapeForXML.
			for (String resource : matchResources) {
				buf.append("<match-resource>").append(resource)
						.append("</match-resource>");
			}

			// For example, extra "a" with value "x<y" becomes <extra name="a">x&lt;y</extra>.
			for (Map.Entry<String, String> extra : extraMap.entrySet()) {
				buf.append("<extra name=\"")
						.append(StringUtils.escapeForXML(extra.getKey()))
						.append("\">")
						.append(StringUtils.escapeForXML(extra.getValue()))
						.append("</extra>");
			}
			buf.append("</").append("rule").append(">");
			return buf.toString();
		}

		public void setAction(String action) {
			this.action = action;
		}
	}
}
