// Stand-in for the analytics SDK's table names (com.dranonix.analyselibrary.l, not on Maven Central) that TDContentProvider uses.
package com.dranonix.analyselibrary;

class l {
    enum a {
        EVENTS("events");

        private final String name;

        a(String name) {
            this.name = name;
        }

        String ʻ() {
            return name;
        }
    }
}
