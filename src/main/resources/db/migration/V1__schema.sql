CREATE TABLE content_blocks (
   slug VARCHAR(80) PRIMARY KEY,
   section_name VARCHAR(24) NOT NULL,
   title VARCHAR(180) NOT NULL,
   body VARCHAR(1200) NOT NULL,
   link_label VARCHAR(100),
   link_url VARCHAR(400),
   sort_order INTEGER NOT NULL,
   published BOOLEAN NOT NULL,
   updated_at TIMESTAMP WITH TIME ZONE NOT NULL
);

CREATE TABLE organization_profile (
   id BIGINT PRIMARY KEY,
   full_name VARCHAR(320) NOT NULL,
   short_name VARCHAR(80) NOT NULL,
   ogrn VARCHAR(13) NOT NULL UNIQUE,
   inn VARCHAR(10) NOT NULL UNIQUE,
   registration_date DATE NOT NULL,
   address VARCHAR(400) NOT NULL,
   contact_email VARCHAR(254) NOT NULL,
   registry_url VARCHAR(500) NOT NULL,
   updated_at TIMESTAMP WITH TIME ZONE NOT NULL
);

CREATE TABLE lessons (
   slug VARCHAR(80) PRIMARY KEY,
   title VARCHAR(180) NOT NULL,
   summary VARCHAR(600) NOT NULL,
   level VARCHAR(40) NOT NULL,
   duration_minutes INTEGER NOT NULL,
   sort_order INTEGER NOT NULL,
   published BOOLEAN NOT NULL,
   updated_at TIMESTAMP WITH TIME ZONE NOT NULL
);
