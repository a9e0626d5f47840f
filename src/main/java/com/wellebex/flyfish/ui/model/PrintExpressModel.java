/*
 * Holds print settings: the chosen printer, template, logistics entry, selected ids and three
 * boolean flags. Every field is public, so callers can bypass the accessors, and the getters and
 * setters add no checks.
 */
package com.wellebex.flyfish.ui.model;

public class PrintExpressModel {
	public boolean isConnecting;
	/**
	 * A single String rather than a list; splitting it into parts is left to the code that reads
	 * it.
	 */
	public String ids;
	public boolean isSelectPrinter;
	public boolean isSelectTemplate;
	public String logisId;
	public String logisName;
	public String printerName;
	// 快递单模版
	public String template;
	public String templateId;
	public String type;

	public String getIds() {
		return ids;
	}


	public String getLogisId() {
		return logisId;
	}

	public String getLogisName() {
		return logisName;
	}

	
	public String getPrinterName() {
		return printerName;
	}
	
	public String getTemplate() {
		return template;
	}

	public String getTemplateId() {
		return templateId;
	}

	public String getType() {
		return type;
	}

	public boolean isConnecting() {
		return isConnecting;
	}

	public boolean isSelectPrinter() {
		return isSelectPrinter;
	}

	public boolean isSelectTemplate() {
		return isSelectTemplate;
	}

	
	/**
	 * Accessors follow the JavaBeans boolean style: the field isConnecting is read by
	 * isConnecting() and written by setConnecting, and the same holds for isSelectPrinter and
	 * isSelectTemplate.
	 */
	public void setConnecting(boolean isConnecting) {
		this.isConnecting = isConnecting;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}


	public void setLogisId(String logisId) {
		this.logisId = logisId;
	}

	public void setLogisName(String logisName) {
		this.logisName = logisName;
	}

	public void setPrinterName(String printerName) {
		this.printerName = printerName;
	}

	public void setSelectPrinter(boolean isSelectPrinter) {
		this.isSelectPrinter = isSelectPrinter;
	}

	public void setSelectTemplate(boolean isSelectTemplate) {
		this.isSelectTemplate = isSelectTemplate;
	}
	public void setTemplate(String template) {
		this.template = template;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public void setType(String type) {
		this.type = type;
	}

}
