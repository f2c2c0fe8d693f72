package com.ralrodex.hostay.resp;

/**
 * Reply of hostel/check_version: the APK link and whether the update is forced.
 */
public class VersionResp extends BaseResp {

    private String link;
    private boolean update;

    public String getLink() {
        return link;
    }

    public boolean isUpdate() {
        return update;
    }
}
