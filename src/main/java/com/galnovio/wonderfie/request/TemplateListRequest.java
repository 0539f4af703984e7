/*
 * Wraps a request's untyped parameters, which getParams() hands back unchanged, plus a
 * forceRefresh flag that starts false.
 */
package com.galnovio.wonderfie.request;

/**
 * Carries a request's parameters (a Bundle or a Map) and whether to skip cached data.
 */
public final class TemplateListRequest {

	private final Object params;
	private boolean forceRefresh;

	public TemplateListRequest(Object params) {
		this.params = params;
	}

	public Object getParams() {
		return params;
	}

	public boolean isForceRefresh() {
		return forceRefresh;
	}

	public void setForceRefresh(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}
}
