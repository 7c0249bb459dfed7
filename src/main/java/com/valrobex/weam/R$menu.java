package com.valrobex.weam;

public final class R$menu {
    /**
     * The only menu resource: type 0x0c, entry 0.
     */
    public static final int menu_main=0x7f0c0000;
}
