INSERT INTO content_blocks (slug, section_name, title, body, link_label, link_url, sort_order, published, updated_at) VALUES
   ('hero', 'HERO', 'Открытые уроки для всех',
    'Бесплатные уроки компьютерной грамотности: смотрите, читайте и повторяйте в своём темпе.',
    'К урокам', '#lessons', 1, TRUE, '2026-08-01 09:00:00+03'),
   ('principle-free', 'PRINCIPLE', 'Бесплатно', 'Все уроки открыты без регистрации и оплаты.',
    NULL, NULL, 10, TRUE, '2026-08-01 09:00:00+03'),
   ('principle-simple', 'PRINCIPLE', 'Просто', 'Объясняем по шагам, без лишних терминов.',
    NULL, NULL, 20, TRUE, '2026-08-01 09:00:00+03'),
   ('principle-open', 'PRINCIPLE', 'Открыто', 'Сведения об организации и документы опубликованы на сайте.',
    'Сведения об организации', '/info/', 30, TRUE, '2026-08-01 09:00:00+03'),
   ('status-lessons', 'STATUS', 'Уроки опубликованы', 'Первые открытые уроки доступны на сайте.',
    NULL, NULL, 40, TRUE, '2026-08-01 09:00:00+03'),
   ('status-lms', 'STATUS', 'Учебная платформа', 'Задания к урокам собраны на учебной платформе.',
    'Перейти на платформу', 'https://lms.learning-site.example/', 50, TRUE, '2026-08-01 09:00:00+03'),
   ('status-education', 'STATUS', 'Образование', 'Готовим программы дополнительного образования.',
    'Подробнее', '/info/education/', 60, TRUE, '2026-08-01 09:00:00+03');

INSERT INTO organization_profile (id, full_name, short_name, ogrn, inn, registration_date, address, contact_email, registry_url, updated_at) VALUES
   (1, 'Некоммерческая организация «Маяк»', 'НКО «Маяк»', '1207700000001', '7700000001', '2020-03-16',
    'г. Москва, ул. Примерная, д. 1', 'info@learning-site.example', 'https://nco.minjust.gov.ru/',
    '2026-08-01 09:00:00+03');

INSERT INTO lessons (slug, title, summary, level, duration_minutes, sort_order, published, updated_at) VALUES
   ('intro', 'Знакомство с компьютером', 'Из чего состоит компьютер и как его включить и выключить.',
    'начальный', 30, 10, TRUE, '2026-08-01 09:00:00+03'),
   ('internet-safety', 'Безопасность в интернете', 'Как узнать поддельный сайт и придумать надёжный пароль.',
    'начальный', 45, 20, TRUE, '2026-08-02 09:00:00+03'),
   ('email', 'Электронная почта', 'Как написать письмо, приложить файл и найти ответ.',
    'начальный', 40, 30, TRUE, '2026-08-03 09:00:00+03');
