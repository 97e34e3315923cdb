package com.fendaro.palmsbet.communication.pojo;

/**
 * The config's "meta" object. The app reads none of its fields.
 */
public class Meta {
}
