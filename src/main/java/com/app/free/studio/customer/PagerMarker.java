/*
 * Empty interface: it declares no methods, so implementing it only tags a type.
 */
package com.app.free.studio.customer;

interface PagerMarker {

}
