package me.jet315.prisonmines;

import org.junit.jupiter.api.Test;

class SmokeTest {
    @Test
    void aboutShowsPluginYml() throws Exception {
        TestServer s = new TestServer().start();
        try {
            s.expect("Plugin Version: 1.0", "prisonmines about");
        } finally {
            s.stop();
        }
    }
}
