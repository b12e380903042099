/*
 * Names the permission a push broadcast sender must hold.
 */
package cn.briverio.apps.briverio;

public final class Manifest {
    public final static class permission {
        public final static String JPUSH_MESSAGE = "cn.briverio.apps.briverio.permission.JPUSH_MESSAGE";
    }
}
