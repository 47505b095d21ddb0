CREATE TABLE IF NOT EXISTS amr_fields (
  id VARCHAR(16) NOT NULL PRIMARY KEY,
  description VARCHAR(128),
  field_type VARCHAR(16),
  data_type VARCHAR(16),
  data_format VARCHAR(32),
  parent_id VARCHAR(16),
  field_unit VARCHAR(16),
  result_id VARCHAR(16),
  land_id VARCHAR(16),
  obis_code VARCHAR(32),
  ptct_calc_flag VARCHAR(1)
);

-- devices: meters (device_type 1) and concentrators (device_type 2, parent_id of their meters)
CREATE TABLE IF NOT EXISTS am_device (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  device_num VARCHAR(32) NOT NULL,
  device_type VARCHAR(2) NOT NULL DEFAULT '1',
  parent_id VARCHAR(32),
  branch_code VARCHAR(32),
  meter_model VARCHAR(32),
  ref_id VARCHAR(32),
  cst_id VARCHAR(32),
  status VARCHAR(1) NOT NULL DEFAULT '0',
  onlines VARCHAR(1),
  actived VARCHAR(1) NOT NULL DEFAULT 'N',
  meter_module VARCHAR(32),
  card_no VARCHAR(32),
  device_address VARCHAR(32),
  ptct VARCHAR(16),
  phase VARCHAR(2),
  reg_date DATETIME,
  cdate DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  KEY idx_am_device_num (device_num)
);

-- month freezing, data_period yyyyMM
CREATE TABLE IF NOT EXISTS amr_month_freezing (
  device_id VARCHAR(32) NOT NULL,
  data_period VARCHAR(8) NOT NULL,
  data_type VARCHAR(2) NOT NULL DEFAULT '1',
  read_time DATETIME,
  field_detail VARCHAR(512),
  value_freezing DOUBLE, value_freezing_t1 DOUBLE, value_freezing_t2 DOUBLE, kwh_pa DOUBLE, kwh_pa_t1 DOUBLE, kwh_pa_t2 DOUBLE,
  kwh_pa_t3 DOUBLE, kwh_pr DOUBLE, kwh_pr_t1 DOUBLE, kwh_pr_t2 DOUBLE, kwh_pr_t3 DOUBLE, kwh_ra DOUBLE,
  kwh_ra_t1 DOUBLE, kwh_ra_t2 DOUBLE, kwh_ra_t3 DOUBLE, kwh_q1 DOUBLE, kwh_q1_t1 DOUBLE, kwh_q1_t2 DOUBLE,
  kwh_q2 DOUBLE, kwh_q2_t1 DOUBLE, kwh_q2_t2 DOUBLE, kwh_q3 DOUBLE, kwh_q3_t1 DOUBLE, kwh_q3_t2 DOUBLE,
  kwh_q4 DOUBLE, kwh_q4_t1 DOUBLE, kwh_q4_t2 DOUBLE,
  PRIMARY KEY (device_id, data_period, data_type)
);

-- day freezing, data_period yyyyMMdd
CREATE TABLE IF NOT EXISTS amr_day_freezing (
  device_id VARCHAR(32) NOT NULL,
  data_period VARCHAR(8) NOT NULL,
  data_type VARCHAR(2) NOT NULL DEFAULT '1',
  read_time DATETIME,
  field_detail VARCHAR(512),
  value_freezing DOUBLE, value_freezing_t1 DOUBLE, value_freezing_t2 DOUBLE, kwh_pa DOUBLE, kwh_pa_t1 DOUBLE, kwh_pa_t2 DOUBLE,
  kwh_pa_t3 DOUBLE, kwh_pr DOUBLE, kwh_pr_t1 DOUBLE, kwh_pr_t2 DOUBLE, kwh_pr_t3 DOUBLE, kwh_ra DOUBLE,
  kwh_ra_t1 DOUBLE, kwh_ra_t2 DOUBLE, kwh_ra_t3 DOUBLE, kwh_q1 DOUBLE, kwh_q1_t1 DOUBLE, kwh_q1_t2 DOUBLE,
  kwh_q2 DOUBLE, kwh_q2_t1 DOUBLE, kwh_q2_t2 DOUBLE, kwh_q3 DOUBLE, kwh_q3_t1 DOUBLE, kwh_q3_t2 DOUBLE,
  kwh_q4 DOUBLE, kwh_q4_t1 DOUBLE, kwh_q4_t2 DOUBLE,
  PRIMARY KEY (device_id, data_period, data_type)
);

-- maximum demand: date_type 1 month, 2 day
CREATE TABLE IF NOT EXISTS amr_read_md (
  device_code VARCHAR(32) NOT NULL,
  data_time DATETIME NOT NULL,
  date_type VARCHAR(2) NOT NULL,
  md_ptct DOUBLE,
  md DOUBLE, md_time DATETIME,
  md_t1 DOUBLE, md_t1_time DATETIME,
  md_t2 DOUBLE, md_t2_time DATETIME,
  md_t3 DOUBLE, md_t3_time DATETIME,
  md_pa DOUBLE, md_pa_time DATETIME,
  md_pa_t1 DOUBLE, md_pa_t1_time DATETIME,
  md_pa_t2 DOUBLE, md_pa_t2_time DATETIME,
  md_pa_t3 DOUBLE, md_pa_t3_time DATETIME,
  md_pac DOUBLE, md_pac_time DATETIME,
  md_pac_t1 DOUBLE, md_pac_t1_time DATETIME,
  md_pac_t2 DOUBLE, md_pac_t2_time DATETIME,
  md_pac_t3 DOUBLE, md_pac_t3_time DATETIME,
  md_ac_t1 DOUBLE, md_ac_t1_time DATETIME,
  md_ac_t2 DOUBLE, md_ac_t2_time DATETIME,
  cdate DATETIME,
  PRIMARY KEY (device_code, data_time, date_type)
);

CREATE TABLE IF NOT EXISTS amr_device_profile (
  device_code VARCHAR(32) NOT NULL,
  profile_id VARCHAR(16) NOT NULL,
  capture_time DATETIME NOT NULL,
  cfield1 VARCHAR(16), cfield_value1 VARCHAR(64),
  cfield2 VARCHAR(16), cfield_value2 VARCHAR(64),
  cfield3 VARCHAR(16), cfield_value3 VARCHAR(64),
  cfield4 VARCHAR(16), cfield_value4 VARCHAR(64),
  cfield5 VARCHAR(16), cfield_value5 VARCHAR(64),
  cfield6 VARCHAR(16), cfield_value6 VARCHAR(64),
  cfield7 VARCHAR(16), cfield_value7 VARCHAR(64),
  cfield8 VARCHAR(16), cfield_value8 VARCHAR(64),
  cfield9 VARCHAR(16), cfield_value9 VARCHAR(64),
  cfield10 VARCHAR(16), cfield_value10 VARCHAR(64),
  cfield11 VARCHAR(16), cfield_value11 VARCHAR(64),
  cfield12 VARCHAR(16), cfield_value12 VARCHAR(64),
  cfield13 VARCHAR(16), cfield_value13 VARCHAR(64),
  cfield14 VARCHAR(16), cfield_value14 VARCHAR(64),
  cfield15 VARCHAR(16), cfield_value15 VARCHAR(64),
  cfield16 VARCHAR(16), cfield_value16 VARCHAR(64),
  cfield17 VARCHAR(16), cfield_value17 VARCHAR(64),
  cfield18 VARCHAR(16), cfield_value18 VARCHAR(64),
  cfield19 VARCHAR(16), cfield_value19 VARCHAR(64),
  cfield20 VARCHAR(16), cfield_value20 VARCHAR(64),
  cfield21 VARCHAR(16), cfield_value21 VARCHAR(64),
  cfield22 VARCHAR(16), cfield_value22 VARCHAR(64),
  cfield23 VARCHAR(16), cfield_value23 VARCHAR(64),
  cfield24 VARCHAR(16), cfield_value24 VARCHAR(64),
  cfield25 VARCHAR(16), cfield_value25 VARCHAR(64),
  PRIMARY KEY (device_code, profile_id, capture_time)
);

CREATE TABLE IF NOT EXISTS amr_cmd_history (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  device_code VARCHAR(32) NOT NULL,
  cmd VARCHAR(16),
  op_result VARCHAR(16),
  cdate DATETIME
);

CREATE TABLE IF NOT EXISTS amr_event (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  devicenum VARCHAR(32),
  deviceaddr VARCHAR(32),
  eventtype INT,
  eventcontent VARCHAR(256),
  eventtime DATETIME,
  optime DATETIME
);

CREATE TABLE IF NOT EXISTS sys_event_type (
  code INT NOT NULL PRIMARY KEY,
  description VARCHAR(128)
);

-- settings: TP_PARAM/0 FTP user;password;host;port, MDM_HES/8 MDM WSDL address, TP_ERROR/<code> error code and text
CREATE TABLE IF NOT EXISTS sys_dictionary (
  table_name VARCHAR(32) NOT NULL,
  code VARCHAR(32) NOT NULL,
  v1 VARCHAR(512),
  v2 VARCHAR(512),
  PRIMARY KEY (table_name, code)
);

-- day freezing history, data_period yyyyMMdd
CREATE TABLE IF NOT EXISTS amr_day_freezing_history (
  device_id VARCHAR(32) NOT NULL,
  device_num VARCHAR(32) NOT NULL,
  data_period VARCHAR(8) NOT NULL,
  read_time DATETIME,
  value_freezing DOUBLE, value_freezing_t1 DOUBLE, value_freezing_t2 DOUBLE, value_freezing_t3 DOUBLE, value_freezing_t4 DOUBLE,
  value_freezing_t5 DOUBLE, value_freezing_t6 DOUBLE, value_freezing_t7 DOUBLE, value_freezing_t8 DOUBLE,
  ptct_value_freezing DOUBLE, ptct_value_freezing_t1 DOUBLE, ptct_value_freezing_t2 DOUBLE, ptct_value_freezing_t3 DOUBLE, ptct_value_freezing_t4 DOUBLE,
  ptct_value_freezing_t5 DOUBLE, ptct_value_freezing_t6 DOUBLE, ptct_value_freezing_t7 DOUBLE, ptct_value_freezing_t8 DOUBLE,
  kwh_pa_ptct DOUBLE, kwh_pr_ptct DOUBLE,
  PRIMARY KEY (device_id, data_period)
);

-- month freezing history, data_period yyyyMM
CREATE TABLE IF NOT EXISTS amr_month_freezing_history (
  device_id VARCHAR(32) NOT NULL,
  device_num VARCHAR(32) NOT NULL,
  data_period VARCHAR(8) NOT NULL,
  read_time DATETIME,
  value_freezing DOUBLE, value_freezing_t1 DOUBLE, value_freezing_t2 DOUBLE, value_freezing_t3 DOUBLE, value_freezing_t4 DOUBLE,
  value_freezing_t5 DOUBLE, value_freezing_t6 DOUBLE, value_freezing_t7 DOUBLE, value_freezing_t8 DOUBLE,
  ptct_value_freezing DOUBLE, ptct_value_freezing_t1 DOUBLE, ptct_value_freezing_t2 DOUBLE, ptct_value_freezing_t3 DOUBLE, ptct_value_freezing_t4 DOUBLE,
  ptct_value_freezing_t5 DOUBLE, ptct_value_freezing_t6 DOUBLE, ptct_value_freezing_t7 DOUBLE, ptct_value_freezing_t8 DOUBLE,
  kwh_pa_ptct DOUBLE, kwh_pr_ptct DOUBLE,
  PRIMARY KEY (device_id, data_period)
);

-- event type id -> CIM event code
CREATE TABLE IF NOT EXISTS tp_event_code (
  id INT NOT NULL PRIMARY KEY,
  cim_code VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS amr_read_u (
  device_code VARCHAR(32) NOT NULL,
  device_num VARCHAR(32) NOT NULL,
  data_time DATETIME NOT NULL,
  ua_ptct DOUBLE, ub_ptct DOUBLE, uc_ptct DOUBLE,
  PRIMARY KEY (device_code, data_time)
);

CREATE TABLE IF NOT EXISTS amr_read_i (
  device_code VARCHAR(32) NOT NULL,
  device_num VARCHAR(32) NOT NULL,
  data_time DATETIME NOT NULL,
  ia_ptct DOUBLE, ib_ptct DOUBLE, ic_ptct DOUBLE,
  PRIMARY KEY (device_code, data_time)
);

CREATE TABLE IF NOT EXISTS amr_read_f (
  device_code VARCHAR(32) NOT NULL,
  device_num VARCHAR(32) NOT NULL,
  data_time DATETIME NOT NULL,
  f_ptct DOUBLE,
  PRIMARY KEY (device_code, data_time)
);

CREATE TABLE IF NOT EXISTS amr_read_kwh (
  device_code VARCHAR(32) NOT NULL,
  device_num VARCHAR(32) NOT NULL,
  data_time DATETIME NOT NULL,
  kwh_ptct DOUBLE, kwh_pr_ptct DOUBLE,
  PRIMARY KEY (device_code, data_time)
);

CREATE TABLE IF NOT EXISTS amr_read_pf (
  device_code VARCHAR(32) NOT NULL,
  device_num VARCHAR(32) NOT NULL,
  data_time DATETIME NOT NULL,
  pfa_ptct DOUBLE, pfb_ptct DOUBLE, pfc_ptct DOUBLE,
  PRIMARY KEY (device_code, data_time)
);

CREATE TABLE IF NOT EXISTS amr_read_p (
  device_code VARCHAR(32) NOT NULL,
  device_num VARCHAR(32) NOT NULL,
  data_time DATETIME NOT NULL,
  pa_ptct DOUBLE, paa_ptct DOUBLE, pab_ptct DOUBLE, pac_ptct DOUBLE,
  PRIMARY KEY (device_code, data_time)
);

-- field code -> OBIS code
CREATE TABLE IF NOT EXISTS tp_obis_map (
  cmd VARCHAR(16) NOT NULL PRIMARY KEY,
  obis VARCHAR(64)
);

-- single values read from the meters
CREATE TABLE IF NOT EXISTS amr_read (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  device_code VARCHAR(32),
  device_num VARCHAR(32),
  data_type VARCHAR(2),
  field_name VARCHAR(16),
  field_value VARCHAR(64),
  real_value VARCHAR(64),
  read_time DATETIME,
  cdate DATETIME,
  KEY idx_amr_read_time (read_time)
);

-- third-party requests waiting for the end of a device command
CREATE TABLE IF NOT EXISTS tp_interface (
  code VARCHAR(64) NOT NULL PRIMARY KEY,
  biz_type VARCHAR(8),
  reply_address VARCHAR(256),
  reply_header VARCHAR(2048),
  status VARCHAR(2),
  counts INT,
  levels VARCHAR(2),
  rsp_time DATETIME,
  rcv_content TEXT
);

CREATE TABLE IF NOT EXISTS sys_user (
  userid VARCHAR(32) NOT NULL PRIMARY KEY,
  pwd VARCHAR(64)
);
