package com.elrovo.supertruck.domain;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Version of the dictionary data (table dictionary_version, one row).
 */
@Table(name = "dictionary_version")
public class DictionaryVersion {
    @Id
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
