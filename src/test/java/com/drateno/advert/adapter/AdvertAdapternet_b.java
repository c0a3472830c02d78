package com.drateno.advert.adapter;

/** Test network "net_b" (see TestNetwork). */
public class AdvertAdapternet_b extends TestNetwork {
}
