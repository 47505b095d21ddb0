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
