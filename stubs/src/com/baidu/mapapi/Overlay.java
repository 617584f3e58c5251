// Stand-in for the Baidu map SDK's Overlay: the base type of what a MapView holds; nothing is drawn.
package com.baidu.mapapi;

public class Overlay {
}
