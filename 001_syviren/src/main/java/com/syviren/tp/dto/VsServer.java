/*
 * Has no fields, so @Data adds only equals, hashCode and toString.
 */
package com.syviren.tp.dto;

import lombok.Data;

@Data
public class VsServer {
}
