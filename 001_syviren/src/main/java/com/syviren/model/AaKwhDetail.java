/*
 * Declares no fields, so @Data adds only equals, hashCode and toString.
 */
package com.syviren.model;

import lombok.Data;

@Data
public class AaKwhDetail {
}
