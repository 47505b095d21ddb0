/*
 * Header element of an EventMessage, with every field kept as a raw string, so timestamps and
 * flags are neither parsed nor checked here. Fields have no alias, so their capitalised names are
 * the element names.
 */
package com.syviren.tp.dto.meter;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import lombok.Data;

@Data
@XStreamAlias("Header")
public class Header {

  private String Verb;
  private String Noun;
  private String Timestamp;
  private String Source;
  private String AsyncReplyFlag;
  private String AckRequired;
  private String MessageID;
  private String CorrelationID;
  private String Revision;
}
