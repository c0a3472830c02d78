package com.drateno.advert.adapter.drateno_advert_unityads;

public final class R {

}
