package com.mitabex.basic.bean.browse;

import java.io.Serializable;

/**
 * One page of a browse-media task list and the rule it is browsed by.
 */
public class BrowseTaskIntel implements Serializable {
    public String id;
    public String url;
    public BrowseTaskRule rule;

    public boolean checkParamsValidity() {
        return id != null && !id.isEmpty() && url != null && !url.isEmpty();
    }
}
