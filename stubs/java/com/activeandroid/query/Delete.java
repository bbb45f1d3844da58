// Stand-in for ActiveAndroid's Delete (not served): starts "DELETE FROM <table> ..." statements.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
