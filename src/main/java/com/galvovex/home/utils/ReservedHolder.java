package com.galvovex.home.utils;

public class ReservedHolder {
}
