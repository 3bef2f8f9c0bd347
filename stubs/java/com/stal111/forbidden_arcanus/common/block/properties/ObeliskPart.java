// Stand-in for Forbidden & Arcanus' ObeliskPart.
package com.stal111.forbidden_arcanus.common.block.properties;

public enum ObeliskPart { LOWER, MIDDLE, UPPER }
