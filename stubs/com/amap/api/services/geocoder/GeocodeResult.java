// Stand-in for AMap search SDK's GeocodeResult (address to point); the stand-in never answers one.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
