package com.drateno.advert.adapter;

/** Test network "net_c" (see TestNetwork). */
public class AdvertAdapternet_c extends TestNetwork {
}
