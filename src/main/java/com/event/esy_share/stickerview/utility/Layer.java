package com.event.esy_share.stickerview.utility;

/**
 * Transform of a sticker: top-left corner in view pixels and scale of its bitmap.
 */
public class Layer {
    float x, y, scale = 1f;
}
