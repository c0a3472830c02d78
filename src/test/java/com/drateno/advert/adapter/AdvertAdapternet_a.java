package com.drateno.advert.adapter;

/** Test network "net_a" (see TestNetwork). */
public class AdvertAdapternet_a extends TestNetwork {
}
